package tap.jump.newgame;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandIn;
import com.rendalor.taptaprunner.*;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the booster, pet, survival and reward job tests. */
abstract class LevelJobs extends GameTest {
    /** Products the player asked the store for. */
    protected final List<String> asked = new ArrayList<>();

    @Override
    protected IInAppBillingService.Stub store() {
        return new StoreStandIn() {
            @Override
            public Bundle getBuyIntent(String packageName, String sku, String payload) throws RemoteException {
                asked.add(sku);
                return super.getBuyIntent(packageName, sku, payload);
            }
        };
    }

    /** With world A reached up to level n: title, worlds, the map, then level n. */
    protected void playLevel(int n) {
        Vars.bestScore = 1;
        Vars.bestLevel(0, n);
        Vars.forceMenuMapReset = true;
        if (Vars.menu.atTitle) press("MenuPlay");
        press("MenuWorldsPlay", 0);
        press("LevelButton", n);
    }

    /** No taps until the fail screen is up and its popups are out. */
    protected void runToFail() {
        for (int i = 0; i < 300 && !Vars.game.gui.atFail; i++) frames(5);
        frames(60);
    }

    protected void closePopups() {
        while (Index.instance.popup != null && button("AnyPopUpClose") != null) press("AnyPopUpClose");
    }

    protected int saved(String key) {
        return com.badlogic.gdx.Gdx.app.getPreferences("TapTapRunner").getInteger(key, -1);
    }
}
