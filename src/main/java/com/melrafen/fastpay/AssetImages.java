package com.melrafen.fastpay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Images from the root of assets/, and the small values the bind requests carry.
 */
public class AssetImages {
	/** Bank name and its logo file; any other bank shows unknown.png. */
	private static final String[] BANK_ICONS = {
			"北京银行", "bank_bj.png", "广发银行", "bank_gf.png", "光大银行", "bank_gd.png",
			"工商银行", "bank_gs.png", "华夏银行", "bank_hx.png", "交通银行", "bank_jt.png",
			"建设银行", "bank_js.png", "民生银行", "bank_ms.png", "农业银行", "bank_ny.png",
			"平安银行", "bank_pa.png", "浦发银行", "bank_pf.png", "上海银行", "bank_sh.png",
			"兴业银行", "bank_xy.png", "邮政储蓄", "bank_yz.png", "招商银行", "bank_zs.png",
			"中国银行", "bank_zg.png", "中信银行", "bank_zx.png" };

	/**
	 * The asset image of that file name, or null when it cannot be read.
	 */
	public static Drawable loadAsset(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			DebugLog.log("AssetImages loadAsset() " + fileName + ": " + e);
			return null;
		}
	}

	/**
	 * The logo of a bank by its name, as SupportedBankListActivity.getBankIcon maps them.
	 */
	public static Drawable loadBankIcon(Context context, String bankName) {
		for (int i = 0; i < BANK_ICONS.length; i += 2) {
			if (BANK_ICONS[i].equals(bankName)) {
				return loadAsset(context, BANK_ICONS[i + 1]);
			}
		}
		return loadAsset(context, "unknown.png");
	}

	/**
	 * The amount as the gateway takes it: the shop's "1,234.00 " becomes "1234.00".
	 */
	public static String formatFee(String fee) {
		return fee.replace(",", "").trim();
	}

	/**
	 * A fresh random token_id for each bind request.
	 */
	public static String generateTokenId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
