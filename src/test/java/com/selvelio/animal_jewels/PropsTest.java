/*
 * Drives a level through Player taps and billing callbacks to check the five props, the store and
 * the buy dialog. credit passes a built order map straight to the game's private IAPListener, so
 * counts can be raised without any purchase going through; the SMSPurchase in this build answers
 * every real order unpaid. useProp taps a prop's HUD button and idles briefly so the press is
 * handled, and count reads the saved count back through Main.getValue. Each test starts its own
 * level with GameTest.playLevel, and later steps often depend on Board.settle letting the board
 * finish moving first.
 */
package com.selvelio.animal_jewels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import mm.sms.purchasesdk.SMSPurchase;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PropsTest {
	/**
	 * HUD position of the prop buttons: one column at x 748, with PROPS_Y holding the y of props 1
	 * to 5 in order.
	 */
	static final float PROPS_X = 748;
	static final float[] PROPS_Y = { 50, 145, 242, 338, 434 };

	/** Credits an order the way the billing SDK reports a paid one. */
	static void credit(final Player player, final int code, final String paycode) {
		// The order is only a map with a Paycode entry; the code passed alongside it decides the
		// outcome, 1001 crediting and 1002 not, as onlyAPaidOrderWithItsPaycodeCredits checks.
		final HashMap<String, String> order = new HashMap<String, String>();
		order.put("Paycode", paycode);
		((IAPListener) player.field("mListener")).onBillingFinish(code, order);
	}

	static void useProp(final Player player, final int prop) {
		// Props are numbered from 1, so prop 1 taps y 50 and prop 5 taps y 434; 0 or 6 throws
		// ArrayIndexOutOfBoundsException.
		player.tap(PROPS_X, PROPS_Y[prop - 1]);
		player.idle(0.1);
	}

	static int count(final Player player, final int prop) {
		return player.main.getValue("props" + prop, 1);
	}

	@Test
	public void propsOneToThreeArmOneAtATimeAndActOnTheNextTaps() {
		final Player player = GameTest.playLevel(1);
		// With none owned, the tap only plays the button's press frames and leaves prop 1 unarmed.
		useProp(player, 1);
		assertTrue("press frames play", ((AnimatedSprite) player.field("propsChild1")).isAnimationRunning());
		assertFalse("nothing to use", player.<Boolean>field("openProps1"));

		// The first three paycodes each raise one of props 1, 2 and 3, as the counts checked below
		// show; the repeated one brings prop 3 to 2.
		credit(player, 1001, "30000834112502");
		credit(player, 1001, "30000834112503");
		credit(player, 1001, "30000834112504");
		credit(player, 1001, "30000834112504");
		assertEquals("a second paid order adds one", 2, count(player, 3));
		// Arming spends the prop at once, before any cell is tapped, so its count is already 0.
		useProp(player, 1);
		assertTrue(player.<Boolean>field("openProps1"));
		assertEquals(0, count(player, 1));
		useProp(player, 2);
		assertFalse("one prop at a time", player.<Boolean>field("openProps2"));
		final Animal first = GameTest.animalAt(4, 4);
		// The armed prop 1 turns the tapped animal into a special with second attribute 1 or 2,
		// shows its child sprite and disarms.
		player.tap(Board.x(4), Board.y(4));
		assertTrue(first.getmSecondAttrbi() == 1 || first.getmSecondAttrbi() == 2);
		assertTrue(first.getChildS().isVisible());
		assertFalse(player.<Boolean>field("openProps1"));
		assertFalse("no cell stays selected after prop 1", ((Sprite) player.field("choose")).isVisible());

		useProp(player, 2);
		// Prop 2 takes away just the tapped animal, adding 25, the score of one plain animal.
		final Animal second = GameTest.animalAt(0, 7);
		player.tap(Board.x(0), Board.y(7));
		assertFalse(Main.useAnimal.contains(second));
		assertEquals(25, GameTest.score(player));
		assertEquals(0, count(player, 2));
		Board.settle(player);

		// move holds two board positions, first cell then second; kind is what stands on the
		// first, so after the swap it must stand on the second.
		final int[] move = Board.findMove(GameTest.board(player), 0, 0);
		final int kind = GameTest.board(player)[move[0]][move[1]];
		useProp(player, 3);
		Board.play(player, move);
		player.idle(0.3);
		assertEquals("swapped though no line forms", kind, GameTest.board(player)[move[2]][move[3]]);
		assertFalse(player.<Boolean>field("openProps3"));
		// The armed swap uses up one of the two prop 3s, leaving 1.
		assertEquals(1, count(player, 3));

		Board.settle(player);
		final int score = GameTest.score(player);
		useProp(player, 3);
		Board.play(player, Board.findMove(GameTest.board(player), 3, 3));
		assertFalse("no cell stays selected after prop 3", ((Sprite) player.field("choose")).isVisible());
		player.idle(0.3);
		// At least three animals clear at 25 each, so the score rises by 75 or more.
		assertTrue("the swap's line clears and scores", GameTest.score(player) >= score + 75);
		assertEquals(0, count(player, 3));
	}

	@Test
	public void propFourAddsTimeAndPropFiveAddsSteps() {
		Player player = GameTest.playLevel(1);
		credit(player, 1001, "30000834112505");
		final int time = player.field("targetTime");
		// Prop 4 adds 10 to the time target and spends its only unit; with none left the next tap
		// changes nothing.
		useProp(player, 4);
		assertEquals(time + 10, (int) player.<Integer>field("targetTime"));
		assertEquals(0, count(player, 4));
		useProp(player, 4);
		assertEquals(time + 10, (int) player.<Integer>field("targetTime"));

		// The argument marks levels 1 and 2 open, in the same _1/_0 form as the saved level
		// string, so level 2 can be chosen after the restart.
		MapTest.unlockLevels("_1_1");
		player = GameTest.chooseLevel(player.restart(), 2);
		credit(player, 1001, "30000834112506");
		// The first value drawn in prop 5's batch is 1 after the credit and 0 once the prop is
		// used.
		assertEquals(1, MapTest.shown(Player.field(Main.class, "props5Batch")).get(0)[0], 0);
		useProp(player, 5);
		assertEquals(20, (int) player.<Integer>field("targetStep"));
		assertEquals(0, count(player, 5));
		assertEquals(0, MapTest.shown(Player.field(Main.class, "props5Batch")).get(0)[0], 0);
	}

	@Test
	public void theStoreOpensStopsBoardTapsAndClosesWithTheCountsRedrawn() {
		final Player player = GameTest.playLevel(1);
		// (45, 451) is the store button; STATE 6 holds while the store is open.
		player.tap(45, 451);
		assertEquals(6, Main.STATE);
		assertTrue(((Sprite) player.field("storebackround")).isVisible());
		final Sprite[] buy = player.field("buy");
		for (final Sprite button : buy) {
			assertTrue(button.isVisible());
			assertTrue(GameTest.touchableOnHud(player, button));
		}
		// A board tap while the store is open selects no cell.
		player.tap(Board.x(3), Board.y(3));
		assertFalse(((Sprite) player.field("choose")).isVisible());
		// Emptying what prop 1's batch has drawn lets the redraw on closing be counted as exactly
		// one entry.
		MapTest.shown(Player.field(Main.class, "props1Batch")).clear();
		// (709, 395) closes the store, returning to STATE 3, where board taps select cells again.
		player.tap(709, 395);
		assertEquals(3, Main.STATE);
		assertFalse(buy[0].isVisible());
		assertEquals(1, MapTest.shown(Player.field(Main.class, "props1Batch")).size());
		player.tap(Board.x(3), Board.y(3));
		assertTrue(((Sprite) player.field("choose")).isVisible());
	}

	@Test
	public void buyingOpensTheDialogAndAnOrderLeftUnpaidCreditsNothing() {
		final Player player = GameTest.playLevel(1);
		player.tap(45, 451);
		// Buy buttons sit at x 631, 69 apart from y 100, so this is the third, prop 3's; idling
		// 0.4 s lets the dialog open in STATE 8.
		player.tap(631, 100 + 69 * 2);
		player.idle(0.4);
		assertEquals(8, Main.STATE);
		assertEquals("prop 3's offer", 1, ((TiledSprite) player.field("tipsz")).getCurrentTileIndex());
		player.tap(480, 325);
		assertEquals(6, Main.STATE);
		assertFalse(((Entity) player.field("checkRec")).isVisible());

		player.tap(631, 100);
		player.idle(0.4);
		assertEquals(0, ((TiledSprite) player.field("tipsz")).getCurrentTileIndex());
		// (340, 325) is the dialog's other button; the order it leads to comes back unpaid, so
		// prop 1 stays at 0 and the store stays open.
		player.tap(340, 325);
		assertEquals(6, Main.STATE);
		assertFalse(((Entity) player.field("checkRec")).isVisible());
		assertEquals(0, count(player, 1));
		assertTrue(((Sprite) player.field("storebackround")).isVisible());
	}

	@Test
	public void onlyAPaidOrderWithItsPaycodeCredits() {
		final Player player = GameTest.playLevel(1);
		// None of these three credits: an unpaid code, an unknown paycode, and a paid code with no
		// order map at all, which must not throw.
		credit(player, 1002, "30000834112502");
		credit(player, 1001, "30000834112599");
		((IAPListener) player.field("mListener")).onBillingFinish(1001, null);
		assertEquals(0, count(player, 1));
		assertFalse(player.main.checkGame());
		credit(player, 1001, "30000834112502");
		assertEquals(1, count(player, 1));
		assertEquals(1, MapTest.shown(Player.field(Main.class, "props1Batch")).get(0)[0], 0);
		// This paycode turns checkGame from false to true.
		credit(player, 1001, "30000834112501");
		assertTrue(player.main.checkGame());
	}

	@Test
	public void billingStartUpShowsItsResult() {
		// Creating a Player starts the game, whose billing init reports INIT_OK at once, so the
		// toast holds the game's prefix followed by getReason of that code.
		new Player();
		assertEquals("初始化结果：" + SMSPurchase.getReason(SMSPurchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}
}
