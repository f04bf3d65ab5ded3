package com.selvelio.animal_jewels;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Each useX list holds live objects and the matching XToReuse list holds spares to be used again.
 */
public class Main extends SimpleBaseGameActivity implements Constants, ScrollDetector.IScrollDetectorListener,
        IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	public static ArrayList<Boom> useBoom = new ArrayList<Boom>();
	public static ArrayList<Boom> boomToReuse = new ArrayList<Boom>();
	public static ArrayList<Animal> useAnimal = new ArrayList<Animal>();
	public static ArrayList<Animal> animalToReuse = new ArrayList<Animal>();
	public static ArrayList<VhBoomLight> useVh = new ArrayList<VhBoomLight>();
	public static AnimatedSprite number;
	
	private boolean animalOpen;
	/**
	 * Indexed [column][row], both 0..7. A value of 0 or more is an animal type. -1 is an emptied
	 * cell waiting for a fill, -2 is skipped over by falling animals, -3 makes the fill pull
	 * diagonally, -4 marks a cell that could not be filled, and -5 halts the upward scan.
	 */
	private int[][] Jewels;
	private int[][] JewelsCopy;
	private int[][] JewelsU;
	private int[][] JewelsD;
	private int[][] JewelsL;
	private int[][] JewelsR;
	private int animalNum;
	private int gameScore;
	private int targetAnimal0, targetAnimal1, targetAnimal2;
	private int targetAnimalType0, targetAnimalType1, targetAnimalType2;
	private Set<Animal> allClear;
	private int tipsTimeNum;

	private ArrayList<Animal> lrBoom;
	private ArrayList<Animal> udBoom;
	private ArrayList<Animal> allBoom;
	private ArrayList<Animal> jewelsBoom;
	/**
	 * Specials made by one batch wait in nowspecial and move here when that batch's last explosion
	 * ends, so a special can only fire in a later clear.
	 */
	private ArrayList<Animal> lastspecial;
	private ArrayList<Animal> nowspecial;
	private ArrayList<Animal> tempCheckDown;

	private List<Set<Points>> deadList;

	/**
	 * Called as a cleared animal's explosion starts. If the animal sits in one of the four build
	 * lists, it is put back on the board as a special instead of vanishing. Second attribute 1 is
	 * row, 2 column, 3 area and 4 jewel, and any special it already carried is removed first. If
	 * it sits in several lists, the later block replaces the special set by an earlier one.
	 */
	private boolean buildSpecialBoom(final Animal a) {

		boolean haveSpecial = false;

		// Undoes what clearAnimal did: back into useAnimal, out of the reuse pool, and the cell
		// restored from -1 to its type.
		if (!lrBoom.isEmpty() && lrBoom.contains(a)) {

			udBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(1);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(1);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!udBoom.isEmpty() && udBoom.contains(a)) {

			udBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(2);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(2);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!allBoom.isEmpty() && allBoom.contains(a)) {

			allBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);

			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setVisible(true);
			haveSpecial = true;

			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(3);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(3);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		if (!jewelsBoom.isEmpty() && jewelsBoom.contains(a)) {

			jewelsBoom.remove(a);
			useAnimal.add(a);
			animalToReuse.remove(a);
			// A jewel special becomes type 6 and gets jewelsUse reset so it can fire once.
			a.setmFristAttrbi(6);
			Jewels[a.getmCol()][a.getmRow()] = a.getmFristAttrbi();
			a.setAnimalAnimated(a.getmFristAttrbi(), true);
			a.setVisible(true);
			haveSpecial = true;
			a.jewelsUse = false;
			nowspecial.add(a);
			a.Mark = true;
			
			if(a.getmSecondAttrbi() > 0) {
				a.getChildS().setAttrbi(a.getmSecondAttrbi(), false);
				a.deleteSpecialB(a.getChildS());
				a.setmSecondAttrbi(4);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			} else {
				a.setmSecondAttrbi(4);
				a.setChildS(useSpecialB(0, 0, a.getmSecondAttrbi()));
			}
		}

		return haveSpecial;
	}

	private Set<Animal> clearSpecial(final Set<Animal> temp) {

		Set<Animal> tempSp = new HashSet<Animal>();

		ArrayList<Animal> A = new ArrayList<Animal>();
		A.addAll(temp);
		for (int i = 0; i < A.size(); i++) {
			Animal a = A.get(i);
			// ArrayList.remove drops only one copy, so the loop repeats until none is left.
			// Removing the special before it fires means it fires at most once, which is what ends
			// the checkSp1/checkSp2 chain.
			while (lastspecial.contains(a)) {
				lastspecial.remove(a);
				tempSp.addAll(specialNum(a));
			}
		}

		return tempSp;
	}

	// checkSp1 and checkSp2 call each other until no further specials are triggered
	private void checkSp1(final Set<Animal> s) {

		// When no new special fires, everything gathered in allClear is cleared in one batch.
		Set<Animal> ok = new HashSet<Animal>();
		ok.addAll(clearSpecial(s));
		if (ok.size() > 0) {
			allClear.addAll(ok);
			checkSp2(ok);
		} else {
			clearAnimal(allClear);
		}
	}

	private void checkSp2(final Set<Animal> s) {

		Set<Animal> ok = new HashSet<Animal>();
		ok.addAll(clearSpecial(s));
		if (ok.size() > 0) {
			allClear.addAll(ok);
			checkSp1(ok);
		} else {
			clearAnimal(allClear);
		}
	}

	/**
	 * Returns the animals a special hits: 1 its row, 2 its column, 3 the 3x3 block around it, 4
	 * whatever jewelB returns. Only animals with Mark set are taken, and their Mark is cleared, so
	 * no animal is collected twice in one chain.
	 */
	private Set<Animal> specialNum(final Animal tempA) {

		Set<Animal> tempSp = new HashSet<Animal>();

		switch (tempA.getmSecondAttrbi()) {
		case 1:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark && an.getmRow() == tempA.getmRow()) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 2:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark && an.getmCol() == tempA.getmCol()) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 3:
			for (int i = 0; i < useAnimal.size(); i++) {
				Animal an = useAnimal.get(i);
				if (an.Mark
						&& an.getmCol() <= tempA.getmCol() + 1
						&& an.getmCol() >= tempA.getmCol() - 1
						&& an.getmRow() <= tempA.getmRow() + 1
						&& an.getmRow() >= tempA.getmRow() - 1) {
					an.Mark = false;
					tempSp.add(an);
				}
			}
			break;

		case 4:
			// jewelsUse keeps a jewel special from firing twice.
			if (!tempA.jewelsUse) {
				tempSp.addAll(jewelB(tempA));
				tempA.jewelsUse = true;
			}
			break;
		}

		return tempSp;
	}

	private void markAnimal(final Set<Animal> s) {

		Iterator<Animal> is = s.iterator();
		while (is.hasNext()) {
			Animal ss = is.next();
			if (ss.Mark) {
				ss.Mark = false;
			}
		}
	}

	/**
	 * boomNum runs 1..setSize so playClear can tell which explosion is last. With an empty set no
	 * explosion runs and no refill starts. Cells become -1 at once, before the animations end.
	 */
	private void clearAnimal(final Set<Animal> c) {

		int setSize = c.size();
		Iterator<Animal> it = c.iterator();
		int boomNum = 0;
		while (it.hasNext()) {
			boomNum++;
			Animal ps = it.next();
			animalToReuse.add(ps);
			useAnimal.remove(ps);
			Jewels[ps.getmCol()][ps.getmRow()] = -1;

			playClear(ps, useBoom(ps.getmCol(), ps.getmRow()), boomNum, setSize);
		}

		// Cleared after the loop, so c may be allClear itself without disturbing the iteration.
		allClear.clear();
	}

	private void playClear(final Animal a, final AnimatedSprite as,
			final int startNum, final int overNum) {

		// Score per cleared animal: a row or column special gives 2500, an area or jewel special
		// 5000, and a plain animal (negative second attribute) 25. A second attribute of 0 scores
		// nothing. One row special and four plain animals give 2600.
		if (a.getmSecondAttrbi() > 0) {
			if (a.getmSecondAttrbi() == 1 || a.getmSecondAttrbi() == 2) {

				if (a.getmSecondAttrbi() == 1) {
					VhBoomLight vh = useVh(a.getmCol(), a.getmRow(), 1);
					vh.playScale(1);

				} else if (a.getmSecondAttrbi() == 2) {
					VhBoomLight vh = useVh(a.getmCol(), a.getmRow(), 2);
					vh.playScale(2);
				}
				gameScore = gameScore + 2500;
			} else if (a.getmSecondAttrbi() == 3 || a.getmSecondAttrbi() == 4) {

				playSound(8);

				if (a.getmSecondAttrbi() == 3) {
					Zhadan zd = usezhadan(a.getmCol(), a.getmRow());
					zd.playZhadan();
				}
				gameScore = gameScore + 5000;
			}
		}

		else if (a.getmSecondAttrbi() < 0) {
			gameScore = gameScore + 25;
		}

		showNumber(number, "gameScore", gameScore);

		if (animalOpen) {
			// Counts stop at 0 and never go negative.
			if (a.getmFristAttrbi() == targetAnimalType0 && targetAnimal0 > 0) {
				targetAnimal0--;
				showNumber(number, "targetAnimal0", targetAnimal0);
			}
			if (a.getmFristAttrbi() == targetAnimalType1 && targetAnimal1 > 0) {
				targetAnimal1--;
				showNumber(number, "targetAnimal1", targetAnimal1);
			}
			if (a.getmFristAttrbi() == targetAnimalType2 && targetAnimal2 > 0) {
				targetAnimal2--;
				showNumber(number, "targetAnimal2", targetAnimal2);
			}
		}

		changeGlass(a);
		// Six frames of 30 ms played once, about 180 ms per explosion.
		as.animate(new long[] { 30, 30, 30, 30, 30, 30 }, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(
							final AnimatedSprite pAnimatedSprite,
							final int pInitialLoopCount) {

						if (!buildSpecialBoom(a)) {
							a.setVisible(false);
							a.setmFristAttrbi(-1);
							// Ends only once deleteSpecialB brings the second attribute to 0 or
							// below.
							while (a.getmSecondAttrbi() > 0) {
								a.deleteSpecialB(a.getChildS());
							}
						}

					}

					@Override
					public void onAnimationFrameChanged(
							final AnimatedSprite pAnimatedSprite,
							final int pOldFrameIndex, final int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							final AnimatedSprite pAnimatedSprite,
							final int pRemainingLoopCount,
							final int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(
							final AnimatedSprite pAnimatedSprite) {

						boomToReuse.add((Boom) (pAnimatedSprite));
						useBoom.remove(pAnimatedSprite);
						pAnimatedSprite.setVisible(false);

						// the last explosion of the batch starts the refill
						if (startNum == overNum) {
							lastspecial.addAll(nowspecial);
							nowspecial.clear();
							fill1();
						}
					}
				});
	}
	
	// Drops animals into emptied cells (-1), skipping over -2 cells and
	// pulling diagonally past -3 cells.
	private void fill1() {

		// Rows are scanned top to bottom. Each empty cell pulls the animals above it down one cell
		// at a time, so the hole climbs until the top, another -1 or a -5. Target pixels are x =
		// col*60+160, y = row*60, so column 2, row 3 lands at (280, 180).
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Jewels[j][i] == -1) {
					int a = j;
					int b = i;
					while (b - 1 >= 0 && Jewels[a][b - 1] != -1
							&& Jewels[a][b - 1] != -5) {
						if (Jewels[a][b - 1] >= 0) {
							Animal tempMP = useMove(a, b - 1);
							tempMP.setmCol(a);
							tempMP.setmRow(b);
							Points point = new Points();
							point.setX(a * 60 + 160);
							point.setY(b * 60 + 0);
							tempMP.addPoint(point);
							Jewels[a][b] = tempMP.getmFristAttrbi();
							Jewels[a][b - 1] = -1;
							b--;
						} else if (Jewels[a][b - 1] == -2) {
							// Counts the run of -2 cells above. With b = 5 and rows 4 and 3 at -2,
							// spaceNum is 2 and the animal comes from row 2. With no animal above
							// the run, the column stops.
							int spaceNum = 0;
							for (int v = b - 1; v >= 0
									&& Jewels[a][v] == -2; v--) {
								spaceNum++;
							}
							if (b - spaceNum - 1 >= 0
									&& Jewels[a][b - spaceNum - 1] >= 0) {
								Animal tempMP = useMove(a, b - spaceNum - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a][b - spaceNum - 1] = -1;
								b = b - spaceNum - 1;
								continue;
							}
							break;
						} else if (Jewels[a][b - 1] == -3) {
							// Upper left is tried before upper right. With neither, the cell is
							// marked -4 for fill4.
							if (a - 1 >= 0 && Jewels[a - 1][b - 1] >= 0) {
								Animal tempMP = useMove(a - 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a - 1][b - 1] = -1;
								a--;
								b--;
								continue;
							} else if (a + 1 < 8 && Jewels[a + 1][b - 1] >= 0) {
								Animal tempMP = useMove(a + 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();
								Jewels[a + 1][b - 1] = -1;
								a++;
								b--;
								continue;
							} else {
								Jewels[a][b] = -4;
								break;
							}
						} else if (Jewels[a][b - 1] == -4) {
							// A -4 above passes the mark down.
							Jewels[a][b] = -4;
							break;
						}
					}
				}
			}
		}
		fill2();
	}

	// Spawns new random animals above the board for every cell still empty.
	private void fill2() {

		// v counts empties from the bottom of each column, so new animals start stacked above the
		// board and fall in order. Three empties spawn at rows -1, -2 and -3.
		for (int i = 0; i < 8; i++) {
			int v = 0;
			for (int j = 7; j >= 0; j--) {
				if (Jewels[i][j] == -1) {
					v++;
					// Type in 0..animalNum-1.
					int jewels = (int) (Math.random() * (animalNum));
					Jewels[i][j] = jewels;

					if (Jewels[i][j] >= 0) {
						Animal a = buildAnimal(i, -v, jewels);
						a.setmRow(j);
						a.setmCol(i);
						Points point = new Points();
						point.setX(i * 60 + 160);
						point.setY(j * 60 + 0);
						a.addPoint(point);
					}
				}
			}
		}

		// Movement starts only once no cell is -1.
		if (checkAllAttrbi()) {
			fill3();
		}

	}

	private void fill3() {

		lrBoom.clear();
		udBoom.clear();
		allBoom.clear();
		jewelsBoom.clear();
		allClear.clear();

		for (int i = 0; i < useAnimal.size(); i++) {
			final Animal temp = useAnimal.get(i);
			// checkPosition keeps an animal already moving from being started again.
			// checkUseAnimal is true only when none is moving.
			if ((temp.getY() != temp.getmRow() * 60 + 0 || temp.getX() != temp.getmCol() * 60 + 160)
					&& !temp.checkPosition) {
				temp.getPoint();
				tipsTimeNum = 0;
				temp.checkPosition = true;
			}
		}

	}

	/**
	 * Refills -4 cells the same way fill1 refills -1 cells, then spawns new animals.
	 */
	private void fill4() {

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Jewels[j][i] == -4) {
					int a = j;
					int b = i;
					while (b - 1 >= 0 && Jewels[a][b - 1] != -1
							&& Jewels[a][b - 1] != -5) {
						if (Jewels[a][b - 1] >= 0) {

							Animal tempMP = useMove(a, b - 1);
							tempMP.setmCol(a);
							tempMP.setmRow(b);
							Points point = new Points();
							point.setX(a * 60 + 160);
							point.setY(b * 60 + 0);
							tempMP.addPoint(point);
							Jewels[a][b] = tempMP.getmFristAttrbi();

							Jewels[a][b - 1] = -1;
							b--;

						} else if (Jewels[a][b - 1] == -2) {

							int spaceNum = 0;
							for (int v = b - 1; v >= 0
									&& Jewels[a][v] == -2; v--) {
								spaceNum++;
							}

							if (b - spaceNum - 1 >= 0
									&& Jewels[a][b - spaceNum - 1] >= 0) {

								Animal tempMP = useMove(a, b - spaceNum - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a][b - spaceNum - 1] = -1;
								b = b - spaceNum - 1;
								continue;
							}
							break;

						} else if (Jewels[a][b - 1] == -3) {

							if (a - 1 >= 0 && Jewels[a - 1][b - 1] >= 0) {
								Animal tempMP = useMove(a - 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a - 1][b - 1] = -1;
								a--;
								b--;
								continue;
							} else if (a + 1 >= 0 && Jewels[a + 1][b - 1] >= 0) {
								Animal tempMP = useMove(a + 1, b - 1);
								tempMP.setmCol(a);
								tempMP.setmRow(b);
								Points point = new Points();
								point.setX(a * 60 + 160);
								point.setY(b * 60 + 0);
								tempMP.addPoint(point);
								Jewels[a][b] = tempMP.getmFristAttrbi();

								Jewels[a + 1][b - 1] = -1;
								a++;
								b--;
								continue;
							}
						}
					}
				}
			}
		}
		fill2();
	}

	private boolean checkAllAttrbi4() {
		boolean ok = true;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Jewels[i][j] == -4) {
					ok = false;
				}
			}
		}
		return ok;
	}

	private boolean checkAllAttrbi() {
		boolean ok = true;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Jewels[i][j] == -1) {
					ok = false;
				}
			}
		}
		return ok;
	}

	private Set<Animal> checkFillOver() {
		
		Set<Animal> downAnimal = new HashSet<Animal>();
		tempCheckDown.clear();
		// Iterates a copy of useAnimal, so checkClear can change useAnimal without upsetting the
		// loop.
		tempCheckDown.addAll(useAnimal);
		if (!tempCheckDown.isEmpty()) {
			
			for (int i = 0; i < tempCheckDown.size(); i++) {
				final Animal a = tempCheckDown.get(i);
				downAnimal.addAll(checkClear(a));
			}
			return downAnimal;
		} else {
			return downAnimal;
		}
		
	}
	
	public static boolean checkUseAnimal() {
		
		boolean ok = true;
		for(int i = 0; i < useAnimal.size(); i++) {
			Animal a = useAnimal.get(i);
			if(a.checkPosition) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Fixed 8x8, so both arrays must be at least that size.
	 */
	private void copyArray(final int[][] newA, final int[][] oldA) {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				newA[i][j] = oldA[i][j];
			}
		}
	}

	private boolean checkDead() {

		copyArray(JewelsCopy, Jewels);

		boolean dead = false;

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				if (Jewels[i][j] >= 0) {
					Points p = new Points(i, j, Jewels[i][j]);
					checkAllDead(p);
				}
			}
		}

		// deadList is not emptied here, so entries added by earlier calls also make this true.
		if (deadList.size() > 0) {
			dead = true;
		}

		return dead;
	}

	// Tries swapping the animal with each neighbour on a copy of the board.
	private void checkAllDead(final Points ps) {

		// Each direction swaps on its own fresh copy, so one trial swap never leaks into the next.
		// Only neighbours holding an animal are tried. checkTips gets the neighbour position, the
		// moved type and a direction code: 1 up, 2 down, 3 left, 4 right.
		int attrbi = 0;

		if (ps.getRow() - 1 >= 0
				&& Jewels[ps.getCol()][ps.getRow() - 1] >= 0) {

			copyArray(JewelsU, Jewels);

			attrbi = JewelsU[ps.col][ps.getRow()];
			JewelsU[ps.getCol()][ps.getRow()] = JewelsU[ps.getCol()][ps
					.getRow() - 1];
			JewelsU[ps.getCol()][ps.getRow() - 1] = attrbi;
			checkTips(new Points(ps.getCol(), ps.getRow() - 1, ps.Attrbi), 1,
					ps);
		}

		if (ps.getRow() + 1 < 8
				&& Jewels[ps.getCol()][ps.getRow() + 1] >= 0) {

			copyArray(JewelsD, Jewels);

			attrbi = JewelsD[ps.getCol()][ps.getRow()];
			JewelsD[ps.getCol()][ps.getRow()] = JewelsD[ps.getCol()][ps
					.getRow() + 1];
			JewelsD[ps.getCol()][ps.getRow() + 1] = attrbi;
			checkTips(new Points(ps.getCol(), ps.getRow() + 1, ps.Attrbi), 2,
					ps);
		}

		if (ps.getCol() - 1 >= 0
				&& Jewels[ps.getCol() - 1][ps.getRow()] >= 0) {

			copyArray(JewelsL, Jewels);

			attrbi = JewelsL[ps.getCol()][ps.getRow()];
			JewelsL[ps.getCol()][ps.getRow()] = JewelsL[ps.getCol() - 1][ps
					.getRow()];
			JewelsL[ps.getCol() - 1][ps.getRow()] = attrbi;
			checkTips(new Points(ps.getCol() - 1, ps.getRow(), ps.Attrbi), 3,
					ps);
		}

		if (ps.getCol() + 1 < 8
				&& Jewels[ps.getCol() + 1][ps.getRow()] >= 0) {

			copyArray(JewelsR, Jewels);

			attrbi = JewelsR[ps.getCol()][ps.getRow()];
			JewelsR[ps.getCol()][ps.getRow()] = JewelsR[ps.getCol() + 1][ps
					.getRow()];
			JewelsR[ps.getCol() + 1][ps.getRow()] = attrbi;
			checkTips(new Points(ps.getCol() + 1, ps.getRow(), ps.Attrbi), 4,
					ps);
		}
	}
	
}
