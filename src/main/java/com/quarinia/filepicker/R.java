package com.quarinia.filepicker;

/*  Auto-generated R.java from APT to link the Android project activities to the resources
 *  in the application source code.
 */
public final class R {

	/**
	 * Contains all the id's for this library.
	 */
	public static final class id {
		public static final int file_picker_checkbox = 0x7f0d01f3;
		public static final int file_picker_image = 0x7f0d01f1;
		public static final int file_picker_text = 0x7f0d01f2;
		public static final int ok = 0x7f0d0218;
	}

	/**
	 * Contains all the layouts for this library.
	 */
	public static final class layout {
		public static final int file_picker_empty_view = 0x7f04006e;
		public static final int file_picker_list_item = 0x7f04006f;
		public static final int list_holder = 0x7f040079;
		public static final int main = 0x7f04007a;
	}

	/**
	 * Contains all the local drawables for this library.
	 */
	public static final class drawable {
		public static final int file = 0x7f02006a;
		public static final int file_audio = 0x7f02006b;
		public static final int file_compressed = 0x7f02006c;
		public static final int file_image = 0x7f02006d;
		public static final int file_plain_text = 0x7f02006e;
		public static final int file_video = 0x7f02006f;
		public static final int folder = 0x7f020070;
	}

	/**
	 * Contains all the strings for this library.
	 */
	public static final class string {
		public static final int app_name = 0x7f070023;
	}
}
