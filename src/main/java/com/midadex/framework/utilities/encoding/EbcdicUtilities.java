package com.midadex.framework.utilities.encoding;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.schema.ConversionStatus;
import com.midadex.framework.utilities.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The Class EbcdicUtilities.
 */
public class EbcdicUtilities implements CoreConstants
    {

        /**
         * Gets the BCD size.
         *
         * @param length
         *            the length
         * @return the BCD size
         */
        public int getBCDSize(int length)
                {
                    // Number of bytes needed to pack length digits two to a byte, rounded up: 4
                    // gives 2 and 5 gives 3. Zero gives zero.
                    int result = length / 2;
                    if (length > (result * 2))
                        {
                            result++;
                        }
                    return result;
                }

        /**
         * Convert2 BCD.
         *
         * @param initalText the inital text
         * @return the byte[]
         * @throws UnsupportedEncodingException the unsupported encoding exception
         */
        public byte[] convert2BCD(String initalText) throws UnsupportedEncodingException
                {
                    // Packs a decimal string into bytes, two digits per byte with the high nibble
                    // first. A leading '+' or '-' becomes the sign nibble 0xC or 0xD in the low
                    // half of the last byte. Without a sign character no sign nibble is written.
                    String string = initalText;
                    int length = string.length();
                    // The sign character is still counted in length, so it reserves the nibble the
                    // sign code takes: "+123" gives 4 nibbles in 2 bytes, 0x12 0x3C.
                    int size = getBCDSize(length);

                    int[] ints = new int[size * 2];
                    if (string.startsWith("+"))
                        {
                            string = string.substring(1);
                            ints[(2 * size) - 1] = 0xC;
                        } else if (string.startsWith("-"))
                        {
                            string = string.substring(1);
                            ints[(2 * size) - 1] = 0xD;
                        }

                    int charZero = "0".codePointAt(0);
                    StringBuffer sb = new StringBuffer();
                    int offset = 0;

                    // With an odd count one nibble is spare, and a leading zero nibble fills it so
                    // the digits end right-aligned: "-12" packs to 0x01 0x2D and "123" to 0x01
                    // 0x23.
                    if (length < 2 * size)
                        {
                            ints[0] = 0;
                            offset = 1;
                        }

                    for (int p = 0; p < string.length(); p++)
                        {
                            // Each character becomes its distance from '0', so only the digits 0-9
                            // give a nibble value in range.
                            ints[p + offset] = string.charAt(p) - charZero;
                        }

                    // Logs the input and every packed byte as two-digit hex on each call.
                    CoreLogger.println("++++++ input string = " + initalText);
                    for (int p = 0; p < size; p++)
                        {
                            char c = (char) (ints[2 * p] * 16 + ints[2 * p + 1]);
                            CoreLogger.print(StringUtilities.formatLeftPadding(Integer.toHexString(c), 2, '0') + " ");
                            sb.append(c);
                        }
                    CoreLogger.println();
                    return sb.toString().getBytes("ISO-8859-1");
                }

        /**
         * Convert BCD string.
         *
         * @param data the data
         * @param fieldSize the field size
         * @param physicalSize the physical size
         * @param encoding the encoding
         * @return the string
         * @throws UnsupportedEncodingException the unsupported encoding exception
         */
        public String convertBCDString(String data, int fieldSize, int physicalSize, String encoding) throws UnsupportedEncodingException
                {
                    // Turns the bytes of data, taken in the given encoding, into one decimal digit
                    // per nibble. Each byte contributes its high nibble and then its low nibble.
                    // Only the last fieldSize nibbles are kept.
                    StringBuffer sb = new StringBuffer();

                    // A null data returns an empty string.
                    if (data != null)
                        {
                            byte[] bytes;

                            bytes = data.getBytes(encoding);
                            int[] nibbles = new int[bytes.length * 2];

                            for (int p = 0; p < bytes.length; p++)
                                {
                                    // The masks remove the sign extension of the widened byte, so
                                    // each nibble is 0..15. A nibble above 9 appends two
                                    // characters.
                                    nibbles[2 * p] = (0xF0 & bytes[p]) >> 4;
                                    nibbles[2 * p + 1] = 0x0F & bytes[p];
                                }

                            // With 3 bytes there are 6 nibbles, and fieldSize 5 skips the first
                            // one. If fieldSize exceeds the nibble count, only the warning is
                            // logged and an empty string is returned.
                            int offset = nibbles.length - fieldSize;
                            if (offset >= 0)
                                {
                                    for (int p = offset; p < nibbles.length; p++)
                                        {
                                            sb.append(nibbles[p]);
                                        }
                                } else
                                {
                                    CoreLogger.warning("convertBCDString/Offset os negative");
                                }
                        }
                    return sb.toString();
                }

        /**
         * Convert character sequence.
         *
         * @param bytes the bytes
         * @param startLocation the start location
         * @param physicalSize the physical size
         * @param usage the usage
         * @param encoding the encoding
         * @param status the status
         * @return the byte[]
         * @throws IOException Signals that an I/O exception has occurred.
         */
        public byte[] convertCharacterSequence(byte[] bytes, int startLocation, int physicalSize, String usage, String encoding,
                ConversionStatus status) throws IOException
                {

                    // Exactly "computational" takes the binary-integer path, and any other usage
                    // takes the packed-decimal path. A null usage throws.
                    byte[] result = null;

                    if (usage.equals("computational"))
                        {
                            result = convertInteger(bytes, startLocation, physicalSize, usage, encoding);
                        } else
                        {
                            result = convertBCD(bytes, startLocation, physicalSize, usage, encoding, status);
                        }
                    return result;
                }

        /**
         * Convert integer.
         *
         * @param bytes the bytes
         * @param startLocation the start location
         * @param physicalSize the physical size
         * @param usage the usage
         * @param encoding the encoding
         * @return the byte[]
         * @throws UnsupportedEncodingException the unsupported encoding exception
         */
        private byte[] convertInteger(byte[] bytes, int startLocation, int physicalSize, String usage, String encoding)
                throws UnsupportedEncodingException
                {
                    // Reads physicalSize unsigned bytes from startLocation with the most
                    // significant byte first. Each byte is weighted by 256 raised to its distance
                    // from the last byte, so 0x01 0x02 gives 258 and 0x01 0x80 gives 384.
                    long number = 0;

                    for (int p = 0; p < physicalSize; p++)
                        {
                            long scale = 1L << (8 * (physicalSize - p - 1));
                            number = number + ((bytes[startLocation + p] & 0xFF) * scale);
                        }
                    // The result is the decimal text of the number, encoded as UTF-8.
                    return Long.toString(number).getBytes("UTF-8");
                }

        /**
         * Convert BCD.
         *
         * @param bytes the bytes
         * @param startLocation the start location
         * @param physicalSize the physical size
         * @param usage the usage
         * @param encoding the encoding
         * @param status the status
         * @return the byte[]
         * @throws IOException Signals that an I/O exception has occurred.
         */
        private byte[] convertBCD(byte[] bytes, int startLocation, int physicalSize, String usage, String encoding, ConversionStatus status)
                throws IOException
                {

                    // Decodes a packed-decimal field. If it ends in a sign code, the digits become
                    // text with '-' for 0xD and status becomes "number". Otherwise the raw bytes
                    // are decoded as text in the given encoding and status becomes "string".
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int sign = 1;

                    // A field running past the array returns an empty array and leaves status
                    // unchanged.
                    if ((startLocation + physicalSize) > bytes.length)
                        {
                            CoreLogger.info("convertBCD/ByteArray too short");
                        } else
                        {
                            // The sign is held in the low nibble of the last byte.
                            byte low = (byte) (bytes[startLocation + physicalSize - 1] & 0x0F);
                            if (low == 0xD || low == 0xC || low == 0xF)
                                {
                                    status.setType("number");
                                    if (low == 0xD)
                                        {
                                            sign = -1;
                                        }
                                    byte[] nibbles = new byte[physicalSize * 2];

                                    for (int p = 0; p < physicalSize; p++)
                                        {
                                            String hex = StringUtilities.toHexString(bytes[startLocation + p]);
                                            nibbles[2 * p] = hex.getBytes("UTF-8")[0];
                                            nibbles[2 * p + 1] = hex.getBytes("UTF-8")[1];
                                        }

                                    for (int p = 0; p < nibbles.length; p++)
                                        {
                                            // 0x43, 0x44 and 0x46 are the ASCII codes of 'C', 'D'
                                            // and 'F'. A sign character is never copied to the
                                            // output.
                                            if (nibbles[p] == 0x43 || nibbles[p] == 0x44 || nibbles[p] == 0x46)
                                                {
                                                    // A negative field gets '-' put in front of the
                                                    // digits gathered so far.
                                                    if (sign == -1)
                                                        {
                                                            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();

                                                            baos1.write('-');
                                                            baos1.write(baos.toByteArray());
                                                            baos = baos1;
                                                        }
                                                } else
                                                {
                                                    baos.write(nibbles[p]);
                                                }
                                            // This is checked after every nibble. Any character
                                            // other than a digit or '-' abandons the numeric
                                            // decode and returns the text decode with status
                                            // "string".
                                            if (baos.toString().replaceAll("[0-9\\-]", "").length() != 0)
                                                {
                                                    CoreLogger.println("Invalid String : " + baos.toString());
                                                    baos = new ByteArrayOutputStream();
                                                    baos.write((new String(bytes, startLocation, physicalSize, encoding)).getBytes("UTF-8"));
                                                    status.setType("string");
                                                    return baos.toByteArray();
                                                }
                                        }
                                    return baos.toByteArray();
                                } else
                                {
                                    // There is no recognised sign code, so the field is read as
                                    // text in the source encoding and re-encoded as UTF-8.
                                    baos = new ByteArrayOutputStream();
                                    baos.write((new String(bytes, startLocation, physicalSize, encoding)).getBytes("UTF-8"));
                                    status.setType("string");
                                }
                        }
                    return baos.toByteArray();
                }
    }
