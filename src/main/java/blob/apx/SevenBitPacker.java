package blob.apx;

/**
 * Expands 8-byte groups into 7 full bytes by restoring each data byte's high bit.
 */
public final class SevenBitPacker
{
    public static byte[] packSevenBit(byte[] data)
    {
        // Example: 16 input bytes give 14 output bytes, and 10 give 8, since every group, partial
        // or not, spends its first byte on the high bits.
        int dstSize = data.length - (data.length + 7) / 8;
        byte[] result = new byte[dstSize];

        int dstOffset = 0;

        for(int i = 0; i < data.length; i+= 8)
        {
            // The first byte of each group holds the high bits; bit 6 belongs to the first data
            // byte, bit 0 to the seventh.
            byte msbs = data[i];

            for(int j = 1; j < 8; j++)
            {
                if(i + j < data.length)
                {
                    int msb = (msbs << j) & (1 << 7);
                    int lsb = data[i + j] & ~(1 << 7);
                    int shifted = msb + lsb;
                    result[dstOffset++] = (byte) shifted;
                }
            }
        }

        return result;
    }
}
