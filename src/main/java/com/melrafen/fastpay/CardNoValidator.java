package com.melrafen.fastpay;

/**
 * Checks of the text typed into the SDK's forms.
 */
public class CardNoValidator {

	/**
	 * A bank card number: 16 to 19 digits once the display spaces are taken out.
	 */
	public static boolean isValidCardNo(String cardNo) {
		return cardNo != null && cardNo.replaceAll("\\s", "").matches("\\d{16,19}");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
