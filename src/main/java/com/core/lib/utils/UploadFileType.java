/*
 * Kinds of upload: a PNG image or a plain file.
 */
package com.core.lib.utils;

public enum UploadFileType {
	IMAGE_PNG,
	FILE
}
