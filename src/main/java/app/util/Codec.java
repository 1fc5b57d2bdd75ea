/*
 * Turns save text into a printable string and back. Decode trims surrounding whitespace,
 * Base64-decodes, then applies the same mask again, which restores the bytes because the same XOR
 * applied twice cancels.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

// セーブ文字列の符号化
// ローカルセーブ(uksaveA/B.dat)の本体を、鍵のバイト列と順に排他的論理和を取ってからBase64にします。
// 鍵はSdkController.initializeがAppInfo.encodedValueから設定します。

public final class Codec
{
	public static String key = "";

	public static String encode(String text)
	{
		return Base64.getEncoder().encodeToString(mask(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decode(String text)
	{
		return new String(mask(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] mask(byte[] data)
	{
		// The key is read again on every call, so encode and decode must see the same key or the
		// text comes back garbled.
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; k.length > 0 && i < data.length; i++)
		{
			// The key repeats along the data; with a 3-byte key, data byte 4 uses key byte 1 (4 %
			// 3).
			data[i] ^= k[i % k.length];
		}
		return data;
	}
}
