/*
 * Input filter that drops emoji and related symbol code points from typed or pasted text. It walks
 * by code point, so a surrogate pair is kept or removed whole.
 */
package com.core.lib.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号
 */
public class EmojiFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Made at the first emoji, seeded with the clean text before it; while it stays null
		// nothing was removed and filter returns null.
		StringBuilder sb = null;
		int i = start;
		while (i < end) {
			int codePoint = Character.codePointAt(source, i);
			int count = Character.charCount(codePoint);
			if (isEmoji(codePoint)) {
				if (sb == null) {
					sb = new StringBuilder(source.subSequence(start, i));
				}
			} else if (sb != null) {
				sb.appendCodePoint(codePoint);
			}
			i += count;
		}
		// null keeps the input as typed
		return sb == null ? null : sb.toString();
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、图形符号、交通、旗帜等
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // 杂项技术符号
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形等
				|| codePoint == 0x200D || codePoint == 0x20E3 // 连接符、键帽
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F); // 变体选择符
	}
}
