/*
 * Builds and animates the daily survival panel: a lives button that slides in from the top, and a
 * plate listing one info line per survival level, with a header and a countdown. update(true)
 * builds the panel into Vars.index.menu on first use and eases it in. While shown, it refreshes
 * the countdown and, when need_check is set, recounts players per level. update(false) eases the
 * panel out and calls close once it is nearly off screen. players_num is static state that
 * combine_total fills before each line runs its check.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

public class MenuSurvival extends Node {

	public final static float plate_height = Consts.SCENE_HEIGHT*.65f;
	public final static float plate_width = Consts.SCENE_WIDTH*.8f;
	/**
	 * Set elsewhere to request a recount; check clears it.
	 */
	public static boolean need_check = false;
	
	/**
	 * Number of players known to have reached each survival level, indexed by level.
	 */
	public final static int[] players_num = new int[Consts.TOTAL_LEVELS(1000)];
	
	public final float contentZPos = 10.0f;
	
	public final Node node_t = new Node();
	public final Node node_b = new Node();

	public Btn_SurvLives livesBtn = null;
		
	public final Node cont = new Node();
	public final Node plate = new Node();
	public SimpleLabel header = null;
	public SimpleLabel timeleft = null;
	
	public final Node lines_cont = new Node();
	public final ArrayList<MenuSurvival_InfoLine> lines = new ArrayList<>();

	public float timer_update_counter = 0;
	public int prev_lives = 0;
	
	public MenuSurvival() {

	}
	
	private void prepare() {

		// Being attached means the panel is already built, so a second call does nothing.
		if (this.getParent() != null) return;
		Vars.index.menu.addChild(this);
		
		// containers
		this.addChild(node_b);
		this.addChild(node_t);
		// The top container draws above the bottom one.
		node_b.setZPosition(1);
		node_t.setZPosition(2);
		node_t.setY(Consts.SCENE_HEIGHT*.5f);
		// top side
		livesBtn = new Btn_SurvLives();
		livesBtn.prepare();
		livesBtn.setX(-Consts.SCENE_WIDTH*.5f + Consts.BTN_M_SIZE*.75f*.075f);
		livesBtn.setY(Math.round(Consts.SCENE_HEIGHT*.5f -  Consts.BTN_M_SIZE*.75f*.825f));
		node_t.addChild(livesBtn);
		
		// Both containers start off screen, the bottom one a scene height below and the top one
		// half a scene height above, and update eases them to 0.
		node_b.setY(-Consts.SCENE_HEIGHT);
		cont.setY(Math.round(Consts.SCENE_HEIGHT*.07f));
		node_b.addChild(cont);
		
		SimplePopUp.createPlateIn(plate, plate_width, plate_height, Consts.PANEL_COLOR_MENU, contentZPos);
		cont.addChild(plate);
		lines_cont.setX(-plate_width*.5f);
		lines_cont.setY(Math.round(SimplePopUp.cornerSize*.5f - plate_height*.5f));
		lines_cont.setZPosition(contentZPos);
		cont.addChild(lines_cont);
		
		// Lines left from an earlier build are closed first so they are not duplicated.
		if (lines.size() > 0){
			this.close_lines();
		}
		
		for(int i = 0; i < Consts.TOTAL_LEVELS(1000); ++i) {
			final MenuSurvival_InfoLine line = new MenuSurvival_InfoLine();
			line.prepare(i);
			lines_cont.addChild(line);
			lines.add(line);
		}
		
		// header
		header = new SimpleLabel("", 0xFFFFFF, 1, "Helvetica");
		timeleft = new SimpleLabel("", 0xFFFFFF, .7f, "Helvetica");
		header.setText(Locals.getText("HEADER_dailySurvival"));
		timeleft.setText("");
		header.setZPosition(contentZPos + 2.1f);
		timeleft.setZPosition(contentZPos + 5);
		header.setY(Math.round(Consts.SCENE_HEIGHT*.354f));
		timeleft.setY(Math.round(Consts.SCENE_HEIGHT*.325f));
		node_b.addChild(header);
		node_b.addChild(timeleft);
		
		// Faint black strips as tall as all the info lines, placed at br1 and br2, mark the column
		// breaks.
		SpriteNode line1 = new SpriteNode(TexturesController.get("popups_plate_main"));
		SpriteNode line2 = new SpriteNode(TexturesController.get("popups_plate_main"));
		line1.setWidth(Consts.GUI_BREAK_WIDTH);
		line1.setHeight(MenuSurvival_InfoLine.height*Consts.TOTAL_LEVELS(1000));
		line1.setAnchorY(0);
		line1.setX(MenuSurvival.br1);
		line1.setColor(Color.BLACK);
		line1.setAlpha(.03f);
		line1.clone(line2);
		line1.setX(MenuSurvival.br2);
		lines_cont.addChild(line1);
		lines_cont.addChild(line2);
	
		SurvivalController.load_progress();
	}


	private void close_lines() {
		for(int i = 0; i < lines.size(); ++i) {
			lines.get(i).close();
		}
		lines.clear();
		Mate.removeAllNodes(lines_cont);
	}
	
	public void close() {
		// Being detached means the panel is already closed, so repeated calls do nothing.
		if (this.getParent() == null) return;
		
		if (livesBtn != null){
			livesBtn.close();
			livesBtn = null;
		}
		this.close_lines();
		
		Mate.removeAllNodes(plate);
		Mate.removeAllNodes(cont);
		Mate.removeAllNodes(this);
		this.removeFromParent();
		// With the labels null, update_timeleft returns early.
		header = null;
		timeleft = null;
	}

	public void updateTexts () {
		
	}
	public void update() {
		update(false);
	}
	public void update(boolean is_show) {
		if (is_show) {

			if (this.getParent() == null) {
				prepare();
			}
			// Eases each container a sixth of the way to 0 per frame, so -600 becomes -500.
			node_b.setY(5*node_b.getY()*(1f/6f));
			node_t.setY(5*node_t.getY()*(1f/6f));
			this.update_timeleft();
			if (MenuSurvival.need_check) {
				this.check();
			}
			if (livesBtn != null) {
				livesBtn.update();
			}
		} else {
			if (this.getParent() != null) {
				node_b.setY((5*node_b.getY() - Consts.SCENE_HEIGHT)*(1f/6f));
				node_t.setY((5*node_t.getY() + .5f*Consts.SCENE_HEIGHT)*(1f/6f));
				// Closes once the bottom container is within 1% of a scene height of its
				// off-screen resting point.
				if (Math.abs(node_b.getY() + Consts.SCENE_HEIGHT) < Consts.SCENE_HEIGHT*.01f) {
					this.close();
				}
			}
		}
	}

	/**
	 * Last time_left shown, so the label is only rebuilt when the time changes.
	 */
	public double prev_time = -1;
	private void update_timeleft() {
		if (timeleft == null) return;
		
		SurvivalController.update_time();
		if (prev_time != SurvivalController.time_left) {
			prev_time = SurvivalController.time_left;
			Pair<String,Integer> ret = SurvivalController.get_time_text();
			timeleft.setText(ret.first);
			// ret.second supplies the label color.
			timeleft.setColor(ret.second);				
		}
	}
	
	private void check() {
		// Cleared before counting so that one request leads to one recount.
		MenuSurvival.need_check = false;
		this.combine_total();
		
		for(int i = 0; i < lines.size(); ++i) {
			lines.get(i).check();
		}
	}
	
	private void combine_total() {
		for(int i = 0; i < MenuSurvival.players_num.length; ++i) {
			MenuSurvival.players_num[i] = 0;
		}
		// The player counts for every level from 0 up to their best.
		for(int l = 0; l <= Vars.bestLevel(1000); ++l) {
			MenuSurvival.players_num[l]++;
		}
		
		if (FacebookController.readReady()) {
			String me_id = FacebookController.playerID();
			for(int f = 0; f < FacebookController.friendsList.size(); ++f) {
				FacebookPlayer friend = FacebookController.friendsList.get(f);
				// The player's own entry in the friend list is skipped so it is not counted twice.
				if (friend.id.equals(me_id)) continue;
				
				for(int l = 0; l <= friend.getLevel(1000); ++l) {
					int last_level = friend.getLevel(1000);
					int last_tile = friend.getLevelTile(1000);
					// A friend counts only with some progress, meaning a level above 0 or a tile
					// above 0. A friend at level 2, tile 0 adds one to levels 0, 1 and 2; a friend
					// at level -1 adds nothing.
					if (last_level > 0 || last_tile > 0) {
						MenuSurvival.players_num[l]++;
					}
				}
			}
		}
		
		if (SurvivalController.totalValues.size > 0 ) {
			for(int l = 0; l < SurvivalController.totalValues.size; l++){
				// Totals from SurvivalController replace the local counts only where they are
				// larger.
				MenuSurvival.players_num[l] = Math.max(SurvivalController.totalValues.get(l), MenuSurvival.players_num[l]);
			}
		}
	}
	
	/**
	 * Column break positions, measured from the plate's left edge, where lines_cont begins.
	 */
	public final static float br1 = .65f*plate_width;
	public final static float br2 = plate_width*.83f;
	
}
