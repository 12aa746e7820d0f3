package com.melrafen.fastpay;

/**
 * PayTask实例持有类
 */
class PayTaskHolder {
	/**
	 * Built once, when the holder class is first loaded by PayTask2.create.
	 */
	static final PayTask2 instance = new PayTask2();
}
