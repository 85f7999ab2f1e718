package blob.cache;

import blob.device.DeviceIdException;
import blob.device.DeviceIdProvider;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The identifier of this machine: a digest of the hardware addresses of its network interfaces,
 * worked out on first use and then kept.
 */
public final class LocalCache implements DeviceIdProvider {
    private String id;

    @Override
    public final synchronized String getId() throws DeviceIdException {
        if (id == null) {
            id = computeId();
        }
        return id;
    }

    private static String computeId() throws DeviceIdException {
        final List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                final byte[] mac = nic.getHardwareAddress();
                if (nic.isLoopback() || nic.isVirtual() || mac == null || mac.length == 0) {
                    continue;
                }
                addresses.add(toHex(mac));
            }
        } catch (SocketException e) {
            throw new DeviceIdException("Network interfaces not readable: " + e.getMessage());
        }
        if (addresses.isEmpty()) {
            throw new DeviceIdException("No hardware address found");
        }
        // Sorted so that the order in which the system lists the interfaces does not matter.
        Collections.sort(addresses);
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(String.join(",", addresses).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new DeviceIdException(e.getMessage());
        }
    }

    private static String toHex(byte[] bytes) {
        final StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
