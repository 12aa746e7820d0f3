package com.melrafen.fastpay;

/**
 * PayTask实例持有类
 */
class PayTaskHolder {
	/**
	 * Built once, when the holder class is first loaded by PayTask.create.
	 */
	static final PayTask instance = new PayTask();
}
