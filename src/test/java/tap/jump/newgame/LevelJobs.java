package tap.jump.newgame;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandIn;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.rendalor.taptaprunner.*;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the booster, pet, survival and reward job tests. */
abstract class LevelJobs extends GameTest {
    /** Products the player asked the store for. */
    protected final List<String> asked = new ArrayList<>();

    @Override
    protected void bindStore(IInAppBillingService.Stub store) {
        super.bindStore(new StoreStandIn() {
            @Override
            public Bundle getBuyIntent(String packageName, String sku, String payload) throws RemoteException {
                asked.add(sku);
                return super.getBuyIntent(packageName, sku, payload);
            }
        });
    }

    /** Taps the shown button with this action and parameter (a world plate, a level, a pet). */
    protected void press(String action, int param) {
        SimpleButton b = find(Index.instance.stage.getRoot(), action, param);
        if (b == null) throw new AssertionError("no button " + action + " " + param);
        tapAndSettle(b);
    }

    private SimpleButton find(Actor actor, String action, int param) {
        if (!actor.isVisible()) return null;
        if (actor instanceof SimpleButton) {
            SimpleButton b = (SimpleButton) actor;
            if (action.equals(b.action) && b.paramInt == param && b.shown && !b.getHidden()) return b;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                SimpleButton b = find(child, action, param);
                if (b != null) return b;
            }
        }
        return null;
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
