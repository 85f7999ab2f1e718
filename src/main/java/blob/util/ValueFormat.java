/*
 * Static helpers that turn numbers into display strings: formatFixed rounds to a set count of
 * decimals and serves the duration, frequency and file-size formatters, which choose unit and
 * precision by magnitude.
 */
package blob.util;

import java.util.concurrent.TimeUnit;

public final class ValueFormat {
   public static String formatRange(int index, int offset, int size) {
      // The ints add up before the dash joins them: index 2, offset 0, size 16 gives 17-32.
      return (index - 1) * size + offset + 1 + "-" + (index * size + offset);
   }

   public static String formatFixed(float value, int decimals, boolean showSign) {
      double scale = Math.pow(10.0D, decimals);
      // 1.236 with 2 decimals becomes round(123.6) = 124, divided back to 1.24.
      double rounded = (double)Math.round(value * scale) / scale;
      String text = showSign && rounded > 0.0D ? "+" + rounded : String.valueOf(rounded);
      int fractionDigits = text.length() - text.indexOf(46) - 1;
      // '1.5' with 2 decimals lacks one digit, so one zero is appended to give '1.50'.
      if (fractionDigits < decimals) {
         int missing = decimals - fractionDigits;
         StringBuilder builder = new StringBuilder(text);

         for(int i = 0; i < missing; ++i) {
            builder.append('0');
         }

         text = builder.toString();
      } else if (fractionDigits > decimals) {
         // more digits than requested: only the part before the dot is kept
         text = text.substring(0, text.length() - fractionDigits - 1);
      }

      return text;
   }

   public static String formatDuration(float millis) {
      // Input is milliseconds: 0.25 gives '250 μs', 5.5 '5.50 ms', 42.3 '42.3 ms', 250 '250 ms'
      // and 1500 '1.50 s', with fewer decimals as the value grows.
      if (millis < 1.0F) {
         return formatFixed(millis * 1000.0F, 0, false) + " μs";
      } else if (millis < 10.0F) {
         return formatFixed(millis, 2, false) + " ms";
      } else if (millis < 100.0F) {
         return formatFixed(millis, 1, false) + " ms";
      } else {
         return millis < 1000.0F ? formatFixed(millis, 0, false) + " ms" : formatFixed(millis / 1000.0F, 2, false) + " s";
      }
   }

   public static String twoDigits(int value) {
      return value < 10 ? "0" + value : String.valueOf(value);
   }

   public static String threeDigits(int value) {
      return value < 10 ? "00" + value : (value < 100 ? "0" + value : String.valueOf(value));
   }

   public static String formatHms(long millis) {
      // Each unit is subtracted before the next: 3723456 ms gives '01h 02m 03s 45', the last field
      // in hundredths.
      int hours = (int)TimeUnit.MILLISECONDS.toHours(millis);
      millis -= TimeUnit.HOURS.toMillis((long)hours);
      int minutes = (int)TimeUnit.MILLISECONDS.toMinutes(millis);
      millis -= TimeUnit.MINUTES.toMillis((long)minutes);
      int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(millis);
      int hundredths = (int)((millis - TimeUnit.SECONDS.toMillis((long)seconds)) / 10L);
      return twoDigits(hours) + "h " + twoDigits(minutes) + "m " + twoDigits(seconds) + "s " + twoDigits(hundredths);
   }

   public static String formatFrequency(float hertz) {
      // 2500000 gives '2.500 MHz', 44100 '44.1 kHz', 1500 '1.50 kHz', 440 '440 Hz', 50 '50.0 Hz',
      // 5 '5.00 Hz'.
      if (hertz >= 1000000.0F) {
         return formatFixed(hertz / 1000000.0F, 3, false) + " MHz";
      } else if (hertz >= 10000.0F) {
         return formatFixed(hertz / 1000.0F, 1, false) + " kHz";
      } else if (hertz >= 1000.0F) {
         return formatFixed(hertz / 1000.0F, 2, false) + " kHz";
      } else if (hertz >= 100.0F) {
         return formatFixed(hertz, 0, false) + " Hz";
      } else {
         return hertz >= 10.0F ? formatFixed(hertz, 1, false) + " Hz" : formatFixed(hertz, 2, false) + " Hz";
      }
   }

   public static String formatKilo(float value) {
      if (value < 1000.0F) {
         // Below 1000 one decimal is kept when nonzero: 12.34 gives 12 and tenths 3, so '12.3';
         // 12.0 gives '12'.
         int truncated = (int)(value * 10.0F) / 10;
         int tenths;
         if ((tenths = (int)((value - truncated) * 10.0F)) != 0) {
            return (int)value + "." + tenths;
         } else {
            return String.valueOf((int)value);
         }
      } else {
         int thousands = (int)value / 1000;
         int remainder;
         int tens;
         int hundreds;
         // From 1000 the unit digit is dropped: 5000 gives '5k', 12345 '12k3', 1234 '1k23', 1204
         // '1k2', 1050 '1k05'.
         if ((remainder = (int)value - thousands * 1000) == 0) {
            return thousands + "k";
         } else if (thousands >= 10) {
            return thousands + "k" + remainder / 100;
         } else {
            return (tens = (remainder - (hundreds = remainder / 100) * 100) / 10) == 0 ? thousands + "k" + hundreds : thousands + "k" + hundreds + tens;
         }
      }
   }

   public static String formatFileSize(long size) {
      long[] units = new long[]{1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
      String[] unitNames = new String[]{"TB", "GB", "MB", "KB", "B"};
      if (size < 0L) {
         throw new IllegalArgumentException("Invalid file size: " + size);
      } else if (size == 0L) {
         return size + "B";
      } else {
         for(int i = 0; i < units.length; ++i) {
            // The first unit not above the size wins: 1536 gives '1.50 KB', and 500 gives '500 B'
            // with no decimals.
            if (size >= units[i]) {
               return formatFixed(units[i] > 1L ? (float)size / (float)units[i] : (float)size, units[i] == 1L ? 0 : 2, false) + " " + unitNames[i];
            }
         }

         return null;
      }
   }
}
