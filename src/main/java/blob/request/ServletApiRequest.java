package blob.request;

import blob.apo.ApiResponse;
import blob.apo.StreamRequest;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A request that reached the router through the servlet, and the writing of its reply.
 */
public final class ServletApiRequest extends StreamRequest {

    public ServletApiRequest(HttpServletRequest request) {
        super(request);
    }

    /**
     * Writes status, headers and body; a response without a body sends only status and headers.
     */
    public static void sendReply(ApiResponse response, HttpServletResponse out) throws IOException {
        out.setStatus(response.status);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            out.setHeader(header.getKey(), header.getValue());
        }
        if (response.body == null) {
            return;
        }
        out.setContentType(response.getContentType());
        var stream = response.body.openStream();
        if (stream.second >= 0) {
            out.setContentLength(stream.second);
        }
        try (InputStream in = stream.first) {
            OutputStream os = out.getOutputStream();
            in.transferTo(os);
            os.flush();
        }
    }
}
