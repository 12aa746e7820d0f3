/*
 * Walks the member sign-up and upgrade paths that start from the home screen's second tile.
 * BecomeMemberActivity asks for login first; after login it sets ApiConfig.orderType and opens the
 * tier choice, whose tap opens MemberSelectGoodsActivity with the tier's package goods. The
 * promote path shows the remaining membership days and sets ApiConfig.memberType before the goods
 * screen. next rebuilds each started screen from its intent, and names reads the goods rows and
 * the GoodId opened from the first one.
 */
package com.jalsator.market.ui.memberShip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.Issue7Base;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.ui.goodDetail.ActivityGoodDetail;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopstub.ShopServer;


@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends Issue7Base {

    /** The screen that from started last, started with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This reads the intent `from` started most recently and asserts its target class, so a
        // wrong screen fails here and not later on a missing view.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the same intent hands its extras (tier, title) to the new screen; setup()
        // runs it up to resumed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The names of the package's goods shown, and the GoodId that a tap on the first opens the detail with. */
    private static List<String> names(MemberSelectGoodsActivity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv);
        // The rows load asynchronously, so reading waits until at least `count` of them exist.
        waitFor(() -> rv.getAdapter().getItemCount() >= count);
        // A 9000 px tall layout gives every one of the first `count` rows a view holder.
        rv.layout(0, 0, 1000, 9000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_homeGoodName)).getText().toString());
        }
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list holds `count` names followed by one GoodId, so names(goods, 4) gives four names
        // and then "101".
        names.add(shadowOf(a).getNextStartedActivity().getStringExtra("GoodId"));
        return names;
    }

    private BecomeMemberActivity fromHomeTile() throws Exception {
        // MainActivity is built with an explicit intent and set up fully so its fragments create
        // their views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView rv = null;
        // The home list is found by scanning for the HomeFragment among the added fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                rv = f.getView().findViewById(R.id.rv);
            }
        }
        // The list is copied into a local that is never reassigned because the lambda below can
        // only capture effectively final variables.
        RecyclerView home = rv;
        // This waits for more than 3 items so the tile at position 1 exists before it is tapped.
        waitFor(() -> home.getAdapter().getItemCount() > 3);
        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        return next(main, BecomeMemberActivity.class);
    }

    @Test
    public void becomeMemberAsksLoginThenShowsTheTiersPackageGoods() throws Exception {
        BecomeMemberActivity become = fromHomeTile();
        become.findViewById(R.id.rlBecomeMemberShip).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        // The right button of the login prompt starts LoginActivity.
        ask.findViewById(R.id.tvBtnRight).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(become).getNextStartedActivity().getComponent().getClassName());

        // After login the same tap moves on to the tier choice instead of asking again.
        login("test01");
        become.findViewById(R.id.rlBecomeMemberShip).performClick();
        BecomeMemberSelectActivity tiers = next(become, BecomeMemberSelectActivity.class);
        // The sign-up path sets orderType 2; the promote path below sets 3.
        assertEquals(2, ApiConfig.orderType);
        tiers.findViewById(R.id.ivGold).performClick();
        MemberSelectGoodsActivity goods = next(tiers, MemberSelectGoodsActivity.class);
        assertEquals("金卡", ((TextView) goods.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("[坚果礼盒, 牛肉干, 洗衣液, 不粘锅, 101]", names(goods, 4).toString());
    }

    @Test
    public void promoteShowsRemainingDaysAndTheUpgradePathsGoods() throws Exception {
        // active_time is in seconds: now plus 10 days plus one hour, the hour giving the time the
        // test takes as margin so the screen still shows "10天".
        login("test01").active_time = "" + (System.currentTimeMillis() / 1000 + 10 * 86400 + 3600);
        BecomeMemberActivity become = fromHomeTile();
        become.findViewById(R.id.rlPromote).performClick();
        PromoteMemberSelectActivity promote = next(become, PromoteMemberSelectActivity.class);
        assertEquals(3, ApiConfig.orderType);
        TextView days = promote.findViewById(R.id.tvRemainTime);
        waitFor(() -> days.getText().toString().endsWith("天"));
        assertEquals("10天", days.getText().toString());
        promote.findViewById(R.id.ivSilverToDiamond).performClick();
        MemberSelectGoodsActivity goods = next(promote, MemberSelectGoodsActivity.class);
        // Choosing silver to diamond sets memberType 3 for the goods request.
        assertEquals(3, ApiConfig.memberType);
        assertEquals("[坚果礼盒, 不粘锅, 101]", names(goods, 2).toString());
    }

    @Test
    public void packageGoodsShowNoDataOnAnErrorReply() throws Exception {
        // Every goods list request gets the error reply.
        server.on("/v1/goods-read/list", form -> Issue8Base.noData("系统繁忙"));
        // The goods screen is built directly with tier "1" and a title, skipping the home and tier
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberSelectGoodsActivity.class)
                .putExtra("memberType", "1").putExtra("title", "银卡");
        MemberSelectGoodsActivity goods = Robolectric.buildActivity(MemberSelectGoodsActivity.class, intent).setup().get();
        waitFor(() -> goods.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.rlNodata).getVisibility());
    }
}
