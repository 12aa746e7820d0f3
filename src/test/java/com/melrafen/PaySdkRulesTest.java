/*
 * Robolectric tests of the payment SDK's rules: the card-number format, how gateway replies are
 * opened and signed, and the bound-card screen. The reply test seals a per-reply key under the
 * merchant secret and checks that AesUtil opens the reply only with the secret registered through
 * PayTask. The screen test passes a two-card list to BindCardListActivity through its intent and
 * waits on the main looper until the first card shows. It then picks the second card from the
 * dialog's list.
 */
package com.melrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrafen.bean.SerializableMap;
import com.melrafen.crypto.AesUtil;
import com.melrafen.fastpay.CardNoValidator;
import com.melrafen.fastpay.PayTask;

import app.payment.AgreementConfig;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaySdkRulesTest {

    /** What the gateway does to a reply: AES of text under the SHA-256 of the key, Base64. */
    private static String seal(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The AES key is the first 16 bytes of the SHA-256 digest, so this is AES-128 whatever the
        // length of the key string.
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        // NO_WRAP keeps the Base64 on one line, so the result can be passed on as a single string
        // field.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private static ListView findList(View v) {
        // The search is depth first and only goes into ViewGroups that are not themselves
        // ListViews. It returns the first ListView in child order, the view itself if it is one,
        // or null when there is none.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    @Test
    public void cardNumberIsSixteenToNineteenDigitsWithDisplaySpaces() {
        assertTrue(CardNoValidator.isValidCardNo("6222 0212 3456 7890"));
        assertTrue(CardNoValidator.isValidCardNo("6222 0212 3456 7890 123"));
        // With the spaces removed this is 15 digits, one short of the 16 minimum.
        assertFalse(CardNoValidator.isValidCardNo("6222 0212 3456 789"));
        // Sixteen characters, but one is a letter, so it is rejected.
        assertFalse(CardNoValidator.isValidCardNo("6222 0212 3456 789x"));
    }

    @Test
    public void repliesOpenWithTheSecretTheAppHandsPayTask() throws Exception {
        // As OrderPayActivity does: the secret goes through CryptoTool, then PayTask.create;
        // CardTypeQueryTask re-creates the task from reservedC and must keep it.
        PayTask.create(CryptoTool.aesEncryptStringWithBase64("merchant secret", "", null), "", "sign key");
        // After this second create, the replies below must still open with the secret given in the
        // first call.
        PayTask.create(CryptoTool.aesEncryptStringWithBase64(AgreementConfig.reservedC, CryptoTool.hexBlobOne, null),
                AgreementConfig.reservedD, AgreementConfig.signKey);
        String json = "{\"result_code\":\"0000\"}";
        String data = seal(json, "k3y0fThisReply16");
        // The per-reply key is sealed under the merchant secret and the reply under that key, and
        // decrypt must return the original JSON.
        assertEquals(json, AesUtil.decrypt(data, seal("k3y0fThisReply16", "merchant secret"), AgreementConfig.reservedC));
        // A key sealed under any other secret makes decrypt return null rather than throw.
        assertNull(AesUtil.decrypt(data, seal("k3y0fThisReply16", "other secret"), AgreementConfig.reservedC));

        // The sign covers the fields before sign and sign_type are added, with the signing key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("card_no", "6222021234567890");
        String sign = AesUtil.sign(params, AgreementConfig.signKey);
        params.put("sign", sign);
        params.put("sign_type", AgreementConfig.signType);
        // Re-signing with the literal key after sign and sign_type were added gives the same
        // value, which shows those two fields are left out of the sign.
        assertEquals(sign, AesUtil.sign(params, "sign key"));
        assertNotEquals(sign, AesUtil.sign(params, "other key"));
    }

    @Test
    public void boundCardScreenShowsTheFirstCardAndTheChosenOne() throws Exception {
        Map<String, String> order = new HashMap<String, String>();
        order.put("order_no", "A1");
        order.put("total_fee", "12.00");
        SerializableMap map = new SerializableMap();
        map.setMap(order);
        Intent intent = new Intent().putExtra("map", map).putExtra("str_resJson", "{\"bind_card_list\":["
                + "{\"bank_name\":\"工商银行\",\"card_last\":\"7890\",\"bank_card_type\":\"0\",\"phone\":\"138****0000\"},"
                + "{\"bank_name\":\"招商银行\",\"card_last\":\"4321\",\"bank_card_type\":\"1\",\"phone\":\"139****1111\"}]}");
        BindCardListActivity activity = Robolectric.buildActivity(BindCardListActivity.class, intent).setup().get();
        // Polls for up to 5 s, idling the main looper every 10 ms, because the card text may
        // appear only after setup returns.
        for (long end = System.currentTimeMillis() + 5000; activity.cardText.getText().length() == 0
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.cardText.getText().toString().startsWith("工商银行储蓄卡(尾号7890)"));

        ((View) activity.cardText.getParent()).performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, list.getCount()); // header + 2 cards
        // Position 2 is the second card because position 0 is the header, and selectedIndex counts
        // cards from zero.
        list.performItemClick(null, 2, 2);
        assertEquals(1, activity.selectedIndex);
        assertTrue(activity.cardText.getText().toString().startsWith("招商银行信用卡(尾号4321)"));
    }
}
