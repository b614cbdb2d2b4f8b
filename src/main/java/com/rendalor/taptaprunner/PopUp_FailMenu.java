package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

public class PopUp_FailMenu  extends SimplePopUp {

    public int VERSION = 2;

    public Node cont = new Node();

    public ArrayList<SimpleButton> buttons = new ArrayList<SimpleButton>();

    /**
     * Ratio of big to medium button height, used to scale the medium text size and position up to
     * big buttons.
     */
    public float med2Big = 1;
    public float btn_pos_y_shift = Consts.SCENE_HEIGHT * 0.07776f * 1.25f;
    /**
     * Vertical cursor for the next button; it only decreases, by one shift per button plus the
     * quarter-shift gaps.
     */
    public float btn_pos_y = 0;

    @Override
    public void prepare() {
        super.prepare();

        med2Big = bigBtnSizeY / medBtnSizeY;

        if (VERSION == 1){

            addButton("rate", Locals.getText("BTN_rateUs"), 0x29b6f6);

            if (!Vars.adsDisabled){
                addButton("noads", Locals.getText("BTN_removeAds"), 0x29b6f6);
            }

            addButton("share", Locals.getText("BTN_share"), 0x29b6f6);
            // An extra quarter-shift gap separates map and back from the buttons above.
            btn_pos_y = Math.round(btn_pos_y - btn_pos_y_shift * 0.25f);
            addButton("map", Locals.getText("BTN_map"), 0x01579b, false, 0.95f, bigBtnSizeY * 0.0075f, null, false);
            btn_pos_y = Math.round(btn_pos_y - btn_pos_y_shift * 0.25f);
            addButton("back", Locals.getText("BTN_back"), 0x84df1c);
        }

        if (VERSION == 2){

            addButton("rate", Locals.getText("BTN_rateUs"), 0xffd600);

            if (!Vars.adsDisabled){
                addButton("noads", Locals.getText("BTN_removeAds"), 0xf3543a, false, 1, 0f, "gui_failpop_ico_noads_a", false);
            }else{
                addButton("noads", Locals.getText("BTN_removeAds"), 0xc1c1c1, false, 1, 0f, "gui_failpop_ico_noads_b", true);
            }

            addButton("share", Locals.getText("BTN_share"), 0x40c4ff);
            btn_pos_y = Math.round(btn_pos_y - btn_pos_y_shift * 0.25f);
            addButton("map", Locals.getText("BTN_map"), 0xf78735, false, 0.95f, bigBtnSizeX * 0.0075f, null, false);
            btn_pos_y = Math.round(btn_pos_y - btn_pos_y_shift * 0.25f);
            addButton("back", Locals.getText("BTN_back"), 0x84df1c);
        }

        // btn_pos_y is now one shift below the last button, so this is the negative stack height.
        // In VERSION 2, five buttons and two quarter gaps leave btn_pos_y ≈ -5.5 shifts and
        // contHeight ≈ -4.5 shifts. The container then rises 2.25 shifts, putting the top button
        // at +2.25 and the bottom one at -2.25.
        float contHeight = btn_pos_y + btn_pos_y_shift;

        cont.setY(-contHeight*0.5f);
        content.addChild(cont);

        bgAlphaMax = 0.7f;

    }

    public void addButton(String name, String text, int color){
        // Plain button: not important, full-size default icon, no icon shift, unlocked.
        addButton(name, text, color, false, 1, 0f, null, false);
    }

    /**
     * custom_icon overrides the default texture "gui_failpop_ico_"+name, and the button id is
     * "FailMenuPop_"+name.
     */
    public void addButton(String name, String text, int color, boolean important, float icon_scale, float icon_x_shift, String custom_icon, boolean locked){
        SimpleButton btn = new SimpleButton();

        btn.prepare(
                "FailMenuPop_"+name,
                bigBtnSizeX,
                bigBtnSizeY,
                "gui_btn_plate_cl_2", "gui_btn_plate_cl_2",
                med2Big,
                text.toUpperCase(),
            med2Big*medBtnTSize, med2Big*0f, medBtnTPosY*med2Big,
                VERSION==2 ? color : 0xffffff,
                "Helvetica Bold",
                true
        );

        if (VERSION == 1){
            btn.imgM.setColor(color);
        }

        btn.imgS.setColor(Color.BLACK);
        btn.imgS.setAlpha(0.1f);

        SimpleLabel lbl = btn.textLabel;

        if (lbl != null){
            float unscaledWidth = lbl.calculateAccumulatedFrame().width;
            // Width left after reserving 1.8 button heights for the icon. A wider label is shrunk;
            // e.g. 300 against 240 gives scale 0.8, and its y offset shrinks by the same factor.
            float availableWidth = bigBtnSizeX - bigBtnSizeY*1.8f;

            if (unscaledWidth > availableWidth){
                lbl.setScale(availableWidth/unscaledWidth);
                lbl.setY(lbl.getY() * availableWidth/unscaledWidth);
            }

            // Moves the label right by a quarter of the button height to clear the icon.
            lbl.setX(bigBtnSizeY * 0.25f);
        }

        String reg;
        if (custom_icon!=null){
            reg=custom_icon;
        }else{
            reg = "gui_failpop_ico_"+name;
        }

        SpriteNode icoImg = new SpriteNode(TexturesController.get(reg));

        icoImg.setWidth(bigBtnSizeY);
        icoImg.setHeight(icoImg.getWidth());
        icoImg.setScale(icon_scale);
        icoImg.setAnchorX(0);
        // The icon is a square of the button height, anchored at its left edge and placed at the
        // button's left edge plus icon_x_shift.
        icoImg.setX(-bigBtnSizeX*0.5f + icon_x_shift);
        btn.imgM.addChild(icoImg);

        // Custom icons keep their own colours.
        if (VERSION==2 && custom_icon==null){
            icoImg.setColor(color);
        }

        btn.setY(btn_pos_y);

        btn.atPopUp = true;

        if (important){
            btn.important = true;
            btn.importantWithScale = false;
            btn.importantRotationPower = 0.2f;
        }

        cont.addChild(btn);

        btn.setZPos(1002);
        icoImg.setZPosition(1300);

        btn.locked = locked;

        buttons.add(btn);

        // Moves the cursor down one shift, rounded to whole units.
        btn_pos_y = Math.round(btn_pos_y-btn_pos_y_shift);
    }

    @Override
    public void close() {

        for (SimpleButton btn : buttons){
            btn.close();
        }
        // Clearing the list keeps update from reaching closed buttons.
        buttons.clear();

        cont.removeAllChildren();
        super.close();

    }

    @Override
    public void update(){
        for (SimpleButton btn : buttons){
            btn.update();
        }
        super.update();
    }

}
