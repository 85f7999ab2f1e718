/*
 * Declares the static native entry points into the CoreMIDI bridge library; every CoreMIDI object
 * crosses this boundary as a long handle, which the wrapper classes in this package store and pass
 * back in. The library must be loaded through NativeLib before any of these methods is called.
 */
package org.dranevik.coremidi.macos;

public class CoreMidiApi {
    /**
     * Returns the client handle, which MacOsCoreMidiClient treats as a failure when it is 0.
     */
    public static native long createMidiClient(String name, blob.midi.MidiCallback callback);

    public static native int MIDIGetNumberOfSources();
    public static native int MIDIGetNumberOfDestinations();
    public static native long MIDIGetSource(int sourceIndex);
    public static native long MIDIGetDestination(int destinationIndex);
    public static native int MIDIEntityGetNumberOfSources(long entityId);
    public static native int MIDIEntityGetNumberOfDestinations(long entityId);
    public static native long MIDIEntityGetSource(long entityId, int sourceIndex);
    public static native long MIDIEntityGetDestination(long entityId, int destinationIndex);
    public static native long MIDIEndpointGetEntity(long endpoint);
    public static native long MIDIEntityGetDevice(long entityId);

    /**
     * Byte-based input port; MIDIInputPortCreateWithProtocol below is the variant that takes an
     * IntsReader instead.
     */
    @Deprecated public static native long MIDIInputPortCreate(long client, String name, blob.midi.BytesReader bytesReader);
    public static native long MIDIInputPortCreateWithProtocol(long client, String name, blob.midi.IntsReader intsReader);
    public static native long MIDIOutputPortCreate(long client, String name);
    @Deprecated public static native int MIDISend(long port, long endpoint, byte[] bytes, int length);
    public static native int MIDISendEventList(long port, long endpoint, int[] list, int length);
    /**
     * MidiEndpoint passes itself as the final marker argument and then waits on its own monitor
     * until its sysexSentCallback runs.
     */
    public static native int MIDISysexSendRequest(long endpoint, byte[] data, int bytesToSend, boolean complete, blob.midi.MidiMarker endpoint2);
    public static native int MIDIPortConnectSource(long port, long endpoint);
    public static native int MIDIPortDispose(long port);
    public static native MidiObjectResult MIDIObjectFindByUniqueID(int id);

    public static native String getStringProperty(long objectId, String name);
    public static native int getIntegerProperty(long objectId, String name);
}
