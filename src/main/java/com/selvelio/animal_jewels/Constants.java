/*
 * Board geometry: an 8 by 8 grid of 60-pixel cells, offset by STARTX and STARTY, inside an 800 by
 * 480 camera.
 */
package com.selvelio.animal_jewels;

public interface Constants {
         static final int CAMERA_WIDTH = 800;
         static final int CAMERA_HEIGHT = 480;
         static final int CELL_COL = 8;
         static final int CELL_ROW = 8;
         static final int CELL_WIDTH = 60;
         static final int CELL_HEIGHT = 60;
         static final int STARTX = 160;
         static final int STARTY = 60*0;
         static final float SPEED = 10f; 
}
