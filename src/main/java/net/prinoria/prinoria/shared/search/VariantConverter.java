package net.prinoria.prinoria.shared.search;

import java.io.DataInputStream;
import java.io.InputStream;

import net.prinoria.prinoria.sharedNot.application.MainActivity;

/**
 * Maps characters to their variants using a table from the assets,
 * chosen by the access mode.
 */
public class VariantConverter
{
    /**
     * Loaded once per process from the asset for the access mode current at first use. A later
     * accessMode change does not reload it.
     */
    static private volatile byte[] table;

    /**
     * @return 'text' with each character replaced by its variant from the
     *         table where one is given, or null if the conversion fails.
     */
    public static String toVariant(String text)
    {
        try
        {
            if (VariantConverter.table == null)
            {
                InputStream is = MainActivity.instance.getAssets()
                        .open("data/shared/var_" + MainActivity.instance.accessMode + ".dat");
                // available() sizes the buffer, which is read whole and closed before the table
                // is kept, so no search sees it half filled and a failed read keeps none.
                byte[] bytes = new byte[is.available()];
                try (DataInputStream in = new DataInputStream(is)) {
                    in.readFully(bytes);
                }
                VariantConverter.table = bytes;
            }

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < text.length(); i++)
            {
                int ch = text.charAt(i);
                // Two bytes per UTF-16 unit, high byte first. Negative bytes are shifted back to
                // 0–255: bytes 0x12 and -16 give 0x12F0.
                int offset = ch * 2;
                int high = (VariantConverter.table[offset] < 0)
                        ? VariantConverter.table[offset] + 256
                        : VariantConverter.table[offset];
                int low = (VariantConverter.table[offset + 1] < 0)
                        ? VariantConverter.table[offset + 1] + 256
                        : VariantConverter.table[offset + 1];
                int chval = (high << 8) + low;
                // A zero entry means no variant, so the character is kept.
                if (chval != 0)
                {
                    ch = chval;
                }
                sb.append((char) ch);
            }
            return sb.toString();
        }

        catch (Exception e)
        {
            // Any failure gives null for the whole text, including a missing asset or a character
            // whose index is past the table end.
            return null;
        }
    }
}
