package com.selvelio.animal_jewels;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Main extends SimpleBaseGameActivity implements Constants,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	public static AnimatedSprite number;

	/**
	 * Holds -10 until set; passResult sets 5 at level end.
	 */
	public static int STATE = -10;

	public static ArrayList<Animal> useAnimal = new ArrayList<Animal>();

	private int[][] Jewels;

	public ArrayList<Animal> exchangeAnimal;

	private ArrayList<Animal> lrBoom; // ********左右爆弹//

	private ArrayList<Animal> udBoom; // ********上下爆弹//

	private ArrayList<Animal> allBoom; // ******全方向爆炸//

	private ArrayList<Animal> jewelsBoom; // ****宝石炸弹//

	/**
	 * Animals turned into specials by a special swap.
	 */
	private ArrayList<Animal> lastspecial; // ***转换成的特殊动物//

	public boolean TouchOpen; // ***触摸控制//

	private boolean SuccessOpen; // *****成功计分页面//

	/**
	 * Gathers every animal to be cleared by the current move; checkSp1 receives it when the swap
	 * animation ends.
	 */
	private Set<Animal> allClear; // **************连接在一起的同属性动物//

	private int levelNum; // ********************（获取）关卡难度//

	private int targetStep; // ******************（获取）关卡步数//

	private int targetScore; // *****************（获取）关卡目标//

	private int gameScore; // *******************游戏得分//

	private boolean stepOpen; // *****************步数//

	private boolean animalOpen; // *******************消除//

	private Star succesStar; // ****************成功计分页面星星显示//

	/**
	 * SuccessOpen is cleared first, so the result screen is filled only once per level end.
	 */
	private void checkPass(boolean pass) {
		if (SuccessOpen) {
			SuccessOpen = false;
			if (pass) {
				showNumber(number, "gameThisScoreBatch", gameScore);
				int gameHighScore = getValue("score", levelNum);
				// The saved high score is replaced only by a strictly higher score.
				if (gameScore > gameHighScore) {
					updateValue("score", levelNum, String.valueOf(gameScore));
					showNumber(number, "gameHighScoreBatch", gameScore);
				} else {
					showNumber(number, "gameHighScoreBatch", gameHighScore);
				}
				succesStar.undisplay();
				int newStar;
				int gameHighStar = getValue("star", levelNum);
				// Star bands with targetScore 1000: 1000 to 1499 gives 1 star, 1500 to 1999 gives
				// 2, and 2000 or more gives 3. A saved star count is only ever raised.
				if ((gameScore >= targetScore)
						&& (gameScore < targetScore * 1.5)) {
					newStar = 1;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "1");
					}
				}
				if ((gameScore >= targetScore * 1.5)
						&& (gameScore < targetScore * 2)) {
					newStar = 2;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "2");
					}
				}
				if ((gameScore >= targetScore * 2)) {
					newStar = 3;
					succesStar.display(newStar);
					if ((newStar > gameHighStar)) {
						updateValue("star", levelNum, "3");
					}
				}
				passResult(true);
			} else {
				succesStar.undisplay();
				showNumber(number, "gameThisScoreBatch", gameScore);
				int gameHighScore = getValue("score", levelNum);
				if (gameScore > gameHighScore) {
					updateValue("score", levelNum, String.valueOf(gameScore));
					showNumber(number, "gameHighScoreBatch", gameScore);
				} else {
					showNumber(number, "gameHighScoreBatch", gameHighScore);
				}
				passResult(false);
			}
		}
	}

	/**
	 * STATE becomes 5 either way; a pass also unlocks the next level by writing "1".
	 */
	private void passResult(boolean result) {
		STATE = 5;
		if (result) {
			updateValue("level", levelNum + 1, "1");
			openSuccess(true);
		} else {
			openSuccess(false);
		}
	}

	/**
	 * Returns the first animal at column x, row y, or null when none is there.
	 */
	private Animal useMove(int x, int y) {
		Animal a = null;
		for (int i = 0; i < useAnimal.size(); i++) {
			Animal mA = useAnimal.get(i);
			if ((mA.getmCol() == x) && (mA.getmRow() == y)) {
				a = mA;
				break;
			}
		}
		return a;
	}

	/**
	 * Only these second-attribute pairs use the special swap; every other pair, including 4 with
	 * 0, is an ordinary swap.
	 */
	private void exchangeAnimal(int x1, int y1, int x2, int y2) {
		Animal t1 = useMove(x1, y1);
		Animal t2 = useMove(x2, y2);
		if ((t1.getmSecondAttrbi() == 4) && (t2.getmSecondAttrbi() < 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() < 0) && (t2.getmSecondAttrbi() == 4)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 4) && (t2.getmSecondAttrbi() > 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() > 0) && (t2.getmSecondAttrbi() == 4)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 3) && (t2.getmSecondAttrbi() > 0)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() > 0) && (t2.getmSecondAttrbi() == 3)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 1) && (t2.getmSecondAttrbi() == 2)) {
			exchangeSpecialAnimal(t1, t2);
		} else if ((t1.getmSecondAttrbi() == 2) && (t2.getmSecondAttrbi() == 1)) {
			exchangeSpecialAnimal(t1, t2);
		} else {
			exchangeGeneralAnimal(x1, y1, x2, y2);
		}
	}

	/**
	 * Row and column tests below use positions from before the swap, which is applied only at the
	 * end. Clearing Mark as each animal is taken keeps it from being collected twice.
	 */
	private void exchangeSpecialAnimal(Animal a1, Animal a2) {
		if (stepOpen) {
			targetStep--;
			showNumber(number, "targetStep", targetStep);
		} else if (animalOpen) {
			// Unlike the ordinary swap, this decrement has no zero guard.
			targetStep--;
			showNumber(number, "targetStep", targetStep);
		}
		Set<Animal> ss = new HashSet<Animal>();
		int i;
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == -1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (an.getmFristAttrbi() == a2.getmFristAttrbi())) {
					an.Mark = false;
					ss.add(an);
					ss.add(a1);
					a1.jewelsUse = true;
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == -1) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (an.getmFristAttrbi() == a1.getmFristAttrbi())) {
					an.Mark = false;
					ss.add(an);
					ss.add(a2);
					a2.jewelsUse = true;
				}
			}
			allClear.addAll(ss);
		}
		// Clears every animal in a1's row and in a2's column.
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a1.getmRow()) || (an.getmCol() == a2
								.getmCol()))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a2.getmRow()) || (an.getmCol() == a1
								.getmCol()))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		// The animals directly above and below a1 in its column become type 1 specials and are
		// queued in lastspecial.
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmCol() == a1.getmCol()) && ((an.getmRow() == (a1
								.getmRow() - 1)) || (an.getmRow() == (a1
								.getmRow() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(1);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a1);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmCol() == a2.getmCol()) && ((an.getmRow() == (a2
								.getmRow() - 1)) || (an.getmRow() == (a2
								.getmRow() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(1);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a2);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a1.getmRow()) && ((an.getmCol() == (a1
								.getmCol() - 1)) || (an.getmCol() == (a1
								.getmCol() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(2);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a1);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark)
						&& ((an.getmRow() == a2.getmRow()) && ((an.getmCol() == (a2
								.getmCol() - 1)) || (an.getmCol() == (a2
								.getmCol() + 1))))) {
					an.Mark = false;
					an.setmSecondAttrbi(2);
					an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					ss.add(an);
					ss.add(a2);
					lastspecial.add(an);
				}
			}
			allClear.addAll(ss);
		}
		// Clears a three-column band around a2 and a three-row band around a1.
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (((an.Mark) && (an.getmCol() <= (a2.getmCol() + 1))
						&& (an.getmCol() >= (a2.getmCol() - 1)))
						|| ((an.getmRow() <= (a1.getmRow() + 1)) && (an
								.getmRow() >= (a1.getmRow() - 1)))) {
					an.Mark = false;
					ss.add(an);
				}
			}
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 1) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						// (int)(Math.random() * 2) is 0 or 1, so the converted animal becomes type
						// 1 or 2 at random.
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 1)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 2) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 2)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						int tempA = (int) (Math.random() * 2);
						an.setmSecondAttrbi(tempA + 1);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 3) && (a2.getmSecondAttrbi() == 4)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a1.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						// Matching ordinary animals become type 3 specials.
						an.setmSecondAttrbi(3);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					lastspecial.add(an);
				}
			}
			ss.add(a2);
			a2.jewelsUse = true;
			allClear.addAll(ss);
		}
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 3)) {
			for (i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if ((an.Mark) && (a2.getmFristAttrbi() == an.getmFristAttrbi())) {
					an.Mark = false;
					if (an.getmSecondAttrbi() < 0) {
						an.setmSecondAttrbi(3);
						an.setChildS(useSpecialB(0, 0, an.getmSecondAttrbi()));
					}
					ss.add(an);
					ss.add(a2);
					ss.add(a1);
					a1.jewelsUse = true;
					lastspecial.add(an);
				}
			}
			ss.add(a1);
			a1.jewelsUse = true;
			allClear.addAll(ss);
		}
		// Two type-4 animals clear the whole board, and lastspecial is emptied so nothing
		// converted survives.
		if ((a1.getmSecondAttrbi() == 4) && (a2.getmSecondAttrbi() == 4)) {
			a1.jewelsUse = true;
			a2.jewelsUse = true;
			ss.addAll(useAnimal);
			lastspecial.clear();
			allClear.addAll(ss);
		}
		// Only the animals' positions are swapped; the Jewels table is left unchanged on this
		// path.
		int x1 = a1.getmCol();
		int y1 = a1.getmRow();
		int x2 = a2.getmCol();
		int y2 = a2.getmRow();
		a1.setmCol(x2);
		a1.setmRow(y2);
		a2.setmCol(x1);
		a2.setmRow(y1);
		removeSprite(a1, true, 1);
		removeSprite(a2, true, 2);
	}

	/**
	 * @description: 交换普通宝石
	 */
	private void exchangeGeneralAnimal(int x1, int y1, int x2, int y2) {
		// The grid and the Jewels table are swapped before checkClear runs, so the check sees the
		// board as it would be after the move.
		Animal t1 = useMove(x1, y1);
		Animal t2 = useMove(x2, y2);
		t1.setmCol(x2);
		t1.setmRow(y2);
		t2.setmCol(x1);
		t2.setmRow(y1);
		int tempJewels = Jewels[x1][y1];
		Jewels[x1][y1] = Jewels[x2][y2];
		Jewels[x2][y2] = tempJewels;
		Set<Animal> t1Set = checkClear(t1);
		Set<Animal> t2Set = checkClear(t2);
		// Neither side makes a line of 3, so the move is undone and no step is spent.
		if ((t1Set.size() < 3) && (t2Set.size() < 3)) {
			// 交换位置不能消除
			tempJewels = Jewels[x1][y1];
			Jewels[x1][y1] = Jewels[x2][y2];
			Jewels[x2][y2] = tempJewels;
			// These run before the positions are restored because the bounce path aims at the
			// swapped cell held in mCol/mRow.
			removeSprite(t1, false, 1);
			removeSprite(t2, false, 1);
			// 位置改回来
			t1.setmCol(x1);
			t1.setmRow(y1);
			t2.setmCol(x2);
			t2.setmRow(y2);
		} else {
			// 步数
			if (stepOpen && (targetStep > 0)) {
				targetStep--;
				showNumber(number, "targetStep", targetStep);
			} else if (animalOpen && (targetStep > 0)) {
				targetStep--;
				showNumber(number, "targetStep", targetStep);
			}
			allClear.addAll(t2Set);
			allClear.addAll(t1Set);
			removeSprite(t1, true, 1);
			removeSprite(t2, true, 2);
		}
	}

	/**
	 * Cells are 60 px with the grid origin at (160, 0). Column 2, row 3 maps to (280, 180). ok
	 * moves to the new cell in 0.2 s; otherwise the sprite goes there and back in 0.4 s.
	 */
	private void removeSprite(final Animal bs, final boolean ok, final int num) {
		PathModifier p;
		float mtime;
		PathModifier.Path path;
		if (ok) {
			mtime = 0.2f;
			path = new PathModifier.Path(2)
					.to(bs.getX(), bs.getY())
					.to(bs.getmCol() * 60 + 160,
							bs.getmRow() * 60 + 0);
		} else {
			float x = bs.getX();
			float y = bs.getY();
			mtime = 0.4f;
			path = new PathModifier.Path(3)
					.to(x, y)
					.to(bs.getmCol() * 60 + 160,
							bs.getmRow() * 60 + 0).to(x, y);
		}
		p = new PathModifier(mtime, path, new PathModifier.IPathModifierListener() {
					@Override
					public void onPathStarted(PathModifier pPathModifier,
							IEntity pEntity) {
					}

					@Override
					public void onPathWaypointStarted(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
					}

					@Override
					public void onPathWaypointFinished(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
					}

					@Override
					public void onPathFinished(PathModifier pPathModifier,
							IEntity pEntity) {
						pPathModifier.isAutoUnregisterWhenFinished();
						if (ok) {
							// Only the second sprite of a swap (num 2) starts clearing, so
							// checkSp1 runs once per move after both have moved.
							if (num == 2) {
								checkSp1(allClear);
							}
						} else {
							// A rejected swap gives touch back when its bounce ends.
							TouchOpen = true;
						}
					}
				});
		bs.registerEntityModifier(p);
	}

	/**
	 * Collects the same-kind animals linked to a along its column and along its row, each by flood
	 * fill over animals sharing a's first attribute. A direction counts only when it holds at
	 * least 3. Example: a at row 3 with matches at rows 2 and 4 of its column. Popping a adds rows
	 * 2 and 4, and popping row 4 adds a back, so the column set is {2, 3, 4}.
	 */
	private Set<Animal> checkClear(Animal a) {
		Set<Animal> setClear = new HashSet<Animal>(); // 连接在一起的动物Set集合
		int i;
		// 同属性动物集合
		List<Animal> allAttrbi = new ArrayList<Animal>();
		for (i = 0; i < useAnimal.size(); i++) {
			Animal temp = useAnimal.get(i);
			if (temp.mFristAttrbi == a.mFristAttrbi) {
				allAttrbi.add(temp);
			}
		}
		// 列向量连接的动物集合
		Stack<Animal> stackCol = new Stack<Animal>();
		stackCol.push(a);
		// a is not seeded into this set; it joins only through a neighbour, so an isolated animal
		// yields an empty set.
		Set<Animal> setTempCol = new HashSet<Animal>();
		while (!stackCol.empty()) {
			Animal tempStack1 = stackCol.pop();
			for (i = 0; i < allAttrbi.size(); i++) {
				Animal tempAnimal1 = (Animal) allAttrbi.get(i);
				if (setTempCol.contains(tempAnimal1))
					continue;
				if ((tempStack1.mCol == tempAnimal1.mCol)
						&& ((((tempStack1.mRow - 1) == tempAnimal1.mRow) || ((tempStack1.mRow + 1) == tempAnimal1.mRow)))) {
					stackCol.push(tempAnimal1);
					setTempCol.add(tempAnimal1);
				}
			}
		}
		// 行向量连接的动物集合
		Stack<Animal> stackRow = new Stack<Animal>();
		stackRow.push(a);
		Set<Animal> setTempRow = new HashSet<Animal>();
		while (!stackRow.empty()) {
			Animal tempStack2 = stackRow.pop();
			for (i = 0; i < allAttrbi.size(); i++) {
				Animal tempAnimal2 = (Animal) allAttrbi.get(i);
				if (setTempRow.contains(tempAnimal2)) {
					continue;
				}
				if ((tempStack2.mRow == tempAnimal2.mRow)
						&& ((tempStack2.mCol - 1 == tempAnimal2.mCol) || (tempStack2.mCol + 1 == tempAnimal2.mCol))) {
					stackRow.push(tempAnimal2);
					setTempRow.add(tempAnimal2);
				}
			}
		}
		if (setTempRow.size() >= 3) {
			setClear.addAll(setTempRow);
		}
		if (setTempCol.size() >= 3) {
			setClear.addAll(setTempCol);
		}
		if (!setClear.isEmpty()) { // 判断set是否为空
			// The order of these tests sets priority. A cross of at least 3 each way beats a line
			// of 4 or 5, so row 5 with column 3 becomes allBoom. A line of 6 or more gets no
			// special. Nothing is recorded unless a.Mark is still set.
			if ((setTempRow.size() >= 3)          // 放入特殊标记的动物
					&& (setTempCol.size() >= 3) && a.Mark) {
				allBoom.add(a);
				markAnimal(setClear);
			} else if ((setTempRow.size() == 4) && a.Mark) {
				udBoom.add(a);
				markAnimal(setClear);
			} else if ((setTempCol.size() == 4) && a.Mark) {
				lrBoom.add(a);
				markAnimal(setClear);
			} else if ((((setTempRow.size() == 5))
					|| (setTempCol.size() == 5)) && a.Mark) {
				jewelsBoom.add(a);
				markAnimal(setClear);
			}
		}
		return setClear;
	}
}
