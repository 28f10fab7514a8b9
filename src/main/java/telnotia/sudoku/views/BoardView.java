/*
 * Draws a Sudoku game held in a Game model and turns touches into cell selections and keypad
 * presses. resizeBuffer derives all layout fields from the view size: a header band, a square 9x9
 * board, and a keypad of two rows by eight columns below it. onDraw then paints background,
 * header, board and keypad from those fields and the Game state. Board touches call
 * Game.setCol/setRow, while keypad touches pass through KeypadKey.lookup and isDisabled to the
 * KbListener. A thread built by createRepaintThread and started on the model's state change posts
 * repaints every frameDelay milliseconds, which a mistake shortens for a one-second red flash.
 */
package telnotia.sudoku.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnotia.sudoku.free.R;

import app.bitmaps.IconCache;
import app.bitmaps.KeypadKey;
import app.model.Game;
import app.model.GameRecord;
import app.model.ModelListener;
import app.model.Theme;
import app.model.Utils;
import app.services.ProgressListener;
import app.store.SudokuDao;

/**
 * Of ProgressListener only onDataReady is implemented here; it swaps in a freshly loaded
 * GameRecord, so drawing code that reads settings picks up the new coin count and music flag on
 * the next frame.
 */
public class BoardView extends View implements ProgressListener {
    public Activity activity;
    /**
     * Player record loaded in the constructor and replaced by onDataReady; drawCoinButton reads
     * its coin count and drawMusicIcon its music flag.
     */
    public GameRecord settings;
    /**
     * ARGB_8888 bitmap the size of the view, reallocated on every size change; onDraw paints it
     * last, over everything else, at the origin. While it is null onDraw paints nothing, which
     * keeps drawing from using layout fields before resizeBuffer has set them.
     */
    public Bitmap buffer;
    public Game game;
    public Paint bufferPaint;
    /**
     * Wall-clock time in milliseconds when the mistake flash began, or 0 when no flash is running.
     * It is volatile so a write from the model listener is seen by drawing code on another thread.
     */
    public volatile long flashStart;
    /**
     * Minimum gap in milliseconds between repaint requests from the repaint thread: 1000 normally,
     * 50 during a flash. pauseFrame rereads it every 20 ms, so a change also shortens or lengthens
     * the wait already under way.
     */
    public volatile long frameDelay;

    /**
     * Created unstarted by createRepaintThread; onStateChanged starts it, and builds a replacement
     * once it has finished, because its loop ends when the game stops running.
     */
    public Thread repaintThread;

    /**
     * Receives keypad presses from pressButton; may be null, in which case presses are dropped
     * after the disabled check.
     */
    public KbListener kbListener;

    /**
     * Side of the square board in pixels: the smaller of the view width and the height left under
     * the header.
     */
    public float boardWidth;
    public float boardHeight;
    /**
     * One tenth of the board side, so nine cells plus half a cell of margin on each side fill it.
     */
    public float cellWidth;
    public float cellHeight;

    public TextPaint numberTextPaint;
    public TextPaint noteTextPaint;
    public TextPaint givenNumberPaint;
    public TextPaint errorTextPaint;
    public TextPaint errorNoteTextPaint;
    public TextPaint warningTextPaint;
    public TextPaint warningNoteTextPaint;
    public TextPaint hintTextPaint;
    public TextPaint titleTextPaint;
    public TextPaint coinSmallPaint;
    public TextPaint coinTextPaint;
    public Paint pathStrokePaint;
    public Paint iconStrokePaint;
    public Paint thickIconPaint;
    public Paint yellowPenPaint;
    public Paint coinFacePaint;
    public Paint coinRimPaint;
    public Paint grayPenPaint;
    public Paint bluePenPaint;
    public Paint lightGreyPaint;
    public Paint thickBluePaint;
    public Paint blueFillPaint;
    public Paint greyFillPaint;
    /**
     * Height of the header band, a tenth of the view height; the first board row starts here.
     */
    public float boardTop;
    /**
     * Half a cell; x of the left edge of both the board and the keypad.
     */
    public float boardLeft;
    /**
     * Bottom of the ninth board row, equal to boardTop + 9 * cellHeight because the two margins
     * add up to one cell.
     */
    public float boardBottom;
    /**
     * Half a cell height, used as the gap above the keypad and below it.
     */
    public float margin;
    public Paint bitmapPaint;
    public float gridWidth;
    /**
     * Top edge of the keypad, half a cell below the board; touches at or below it go to the
     * keypad.
     */
    public float gridTop;
    /**
     * Keypad height plus the bottom margin; added to gridTop it places gridBottomY at the view's
     * bottom edge.
     */
    public float bottomAreaHeight;
    public float gridBottomY;
    /**
     * Width of one of the eight keypad columns; cellSpacingY is the height of one of its two rows.
     */
    public float cellSpacingX;
    public float cellSpacingY;
    public Paint whitePaint;
    /**
     * Corner radii for every rounded outline, 30% of a board cell, used by cellOutlinePath and by
     * the outer borders of board and keypad.
     */
    public float cornerRadiusX;
    public float cornerRadiusY;
    public Paint borderPaint;
    public Paint selectionPaint;
    public Paint rowColPaint;
    public Paint highlightPaint;
    public Paint gridLinePaint;
    public Paint sameValuePaint;
    public Paint shadePaint;
    /**
     * Whole-number multiplier for text sizes, derived from the display height in initPaints.
     */
    public float textScale;

    /**
     * Keypad row and column under a finger that is down or moving, or -1 when none; drawButtons
     * tints that key. Every touch event resets both before handling it.
     */
    public int selectedRow = -1;
    public int selectedCol = -1;

    /**
     * Builds all paints and an unstarted repaint thread. The context must be an Activity, since
     * the cast below throws otherwise; layout fields stay zero until onSizeChanged calls
     * resizeBuffer.
     */
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        SudokuDao dao = new SudokuDao(context);
        // Loads the player record once here; onDataReady can replace it later.
        settings = dao.loadUser();
        bufferPaint = new Paint(Paint.DITHER_FLAG);
        // The returned cache is not kept; drawing methods reach it later through
        // IconCache.peekInstance.
        IconCache.getInstance(activity);
        // Must run before any resizeBuffer call, which sets a path effect on pathStrokePaint
        // created here.
        initPaints();
        createRepaintThread();
    }

    /**
     * Recomputes the buffer and every layout field on each size change, including the first
     * layout.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resizeBuffer(width, height);
    }

    /**
     * Frees the pixel memory of the current buffer bitmap if there is one; the field keeps its
     * reference until resizeBuffer allocates a new bitmap.
     */
    public void recycleBuffer() {
        if (buffer != null) {
            buffer.recycle();
        }
    }

    /**
     * Derives all board and keypad geometry from the view size. Example for 1080x1920: boardTop
     * 192, side 1080, cells 108, boardLeft and margin 54, boardBottom 1164, gridTop 1218,
     * bottomAreaHeight 702, keypad columns 121.5 wide and rows 324 high, corner radius 32.4.
     */
    public final void resizeBuffer(int width, int height) {
        if (buffer != null) {
            buffer.recycle();
        }
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The int division happens before widening to float, so boardTop is a whole number of
        // pixels; a height of 1925 gives 192.
        boardTop = height / 10;
        boardWidth = width;
        boardHeight = height - boardTop;
        // Clamps the board to a square whose side is the smaller of the width and the height under
        // the header.
        if (boardHeight > boardWidth) {
            boardHeight = boardWidth;
        } else if (boardWidth > boardHeight) {
            boardWidth = boardHeight;
        }
        cellWidth = boardWidth / 10;
        cellHeight = boardHeight / 10;
        boardLeft = cellWidth * 0.5f;
        margin = cellHeight * 0.5f;
        // Two half-cell margins come off the full side, leaving exactly nine rows: 192 + 1080 -
        // 108 = 1164 = 192 + 9 * 108.
        boardBottom = boardTop + boardHeight - margin - margin;
        gridWidth = boardWidth;
        // Whatever height remains under the board, plus one margin; gridTop adds that margin back
        // below the board, so gridBottomY equals the view height: 1218 + 702 = 1920.
        bottomAreaHeight = height - boardHeight - boardTop + margin;
        gridTop = boardBottom + margin;
        gridBottomY = gridTop + bottomAreaHeight;
        // Board width less both side margins, shared by eight keypad columns: (1080 - 108) / 8 =
        // 121.5.
        cellSpacingX = (gridWidth - boardLeft - boardLeft) / 8.0f;
        // Keypad height less the bottom margin, shared by two rows: (702 - 54) / 2 = 324.
        cellSpacingY = (bottomAreaHeight - margin) / 2.0f;
        cornerRadiusX = cellWidth * 0.3f;
        cornerRadiusY = cellHeight * 0.3f;
        // Rounds the corners of outlines stroked with pathStrokePaint by a twelfth of 95% of the
        // smaller cell side: 102.6 / 12 = 8.55 for 108-pixel cells.
        CornerPathEffect pathEffect = new CornerPathEffect(Math.min(cellWidth * 0.95f, cellHeight * 0.95f) / 12.0f);
        pathStrokePaint.setPathEffect(pathEffect);
    }

    /**
     * Paints straight onto the view canvas in a fixed order so later layers cover earlier ones:
     * background, header, board, keypad, then the buffer bitmap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buffer != null) {
            // Without a model only the buffer bitmap is drawn; the white background and the board
            // appear once setModel has run.
            if (game != null) {
                // drawFlash fills the whole canvas and so must come first; it also ends a flash
                // that has run past one second.
                drawFlash(canvas, System.currentTimeMillis());
                drawHeader(canvas);
                drawBoard(canvas);
                drawButtons(canvas);
            }
            canvas.drawBitmap(buffer, 0.0f, 0.0f, bufferPaint);
        }
    }

    /**
     * Creates every paint once; stroke widths are fixed pixel values, while text sizes scale by
     * textScale.
     */
    public final void initPaints() {
        // heightPixels is an int, so the division truncates before the float is stored: a
        // 1920-pixel display gives 3, making number text 48 pixels and notes 36.
        textScale = getResources().getDisplayMetrics().heightPixels / 560;

        // borderPaint strokes the outer borders and the lines between 3x3 boxes; gridLinePaint
        // draws the thinner inner lines and the keypad dividers.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStrokeWidth(3.0f);
        borderPaint.setStyle(Paint.Style.STROKE);

        gridLinePaint = new Paint();
        gridLinePaint.setAntiAlias(true);
        gridLinePaint.setColor(Color.GRAY);
        gridLinePaint.setStrokeWidth(2.0f);

        // Main digit paint; the error, warning and hint variants below keep its 16-unit size and
        // change only the color, while the note paints use 12 units.
        numberTextPaint = new TextPaint();
        numberTextPaint.setAntiAlias(true);
        numberTextPaint.setColor(Color.BLACK);
        numberTextPaint.setTextSize(16.0f * textScale);

        noteTextPaint = new TextPaint();
        noteTextPaint.setAntiAlias(true);
        noteTextPaint.setColor(Color.DKGRAY);
        noteTextPaint.setTextSize(12.0f * textScale);

        // Grey digit paint, used for the labels of disabled keypad keys in drawButtonLabel.
        givenNumberPaint = new TextPaint();
        givenNumberPaint.setAntiAlias(true);
        givenNumberPaint.setColor(Color.GRAY);
        givenNumberPaint.setTextSize(16.0f * textScale);

        errorTextPaint = new TextPaint();
        errorTextPaint.setAntiAlias(true);
        errorTextPaint.setColor(Color.RED);
        errorTextPaint.setTextSize(16.0f * textScale);

        errorNoteTextPaint = new TextPaint();
        errorNoteTextPaint.setAntiAlias(true);
        errorNoteTextPaint.setColor(Color.RED);
        errorNoteTextPaint.setTextSize(12.0f * textScale);

        warningTextPaint = new TextPaint();
        warningTextPaint.setAntiAlias(true);
        warningTextPaint.setColor(Color.rgb(255, 127, 39));
        warningTextPaint.setTextSize(16.0f * textScale);

        warningNoteTextPaint = new TextPaint();
        warningNoteTextPaint.setAntiAlias(true);
        warningNoteTextPaint.setColor(Color.rgb(255, 127, 39));
        warningNoteTextPaint.setTextSize(12.0f * textScale);

        hintTextPaint = new TextPaint();
        hintTextPaint.setAntiAlias(true);
        hintTextPaint.setColor(Color.rgb(110,110,110));
        hintTextPaint.setTextSize(16.0f * textScale);

        titleTextPaint = new TextPaint();
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setColor(getResources().getColor(R.color.blue_sudoku));
        titleTextPaint.setTextSize(16.0f * textScale);
        titleTextPaint.setFakeBoldText(true);

        // Coin paints: the small size draws the symbol on the coin face, the larger one the count
        // beside it.
        coinSmallPaint = new TextPaint();
        coinSmallPaint.setAntiAlias(true);
        coinSmallPaint.setColor(0xFF_FF_88_00);
        coinSmallPaint.setFakeBoldText(true);
        coinSmallPaint.setTextSize(8.0f * textScale);

        coinTextPaint = new TextPaint();
        coinTextPaint.setAntiAlias(true);
        coinTextPaint.setColor(0xFF_FF_88_00);
        coinTextPaint.setFakeBoldText(true);
        coinTextPaint.setTextSize(12.0f * textScale);

        // Translucent fill for the selected cell's row and column strips in drawBoard; the opaque
        // rowColPaint below marks the cell itself and the keypad key under the finger.
        selectionPaint = new Paint();
        selectionPaint.setColor(Color.argb(180, 190, 230, 255));

        rowColPaint = new Paint();
        rowColPaint.setColor(Color.rgb(170, 210, 255));

        // highlightPaint marks cells sharing the current value in text themes, sameValuePaint in
        // picture themes; shadePaint tints alternate 3x3 boxes.
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.argb(150, 245, 220, 180));

        sameValuePaint = new Paint();
        sameValuePaint.setColor(Color.argb(170, 225, 200, 160));

        shadePaint = new Paint();
        shadePaint.setColor(Color.argb(100, 215, 215, 215));

        lightGreyPaint = new Paint();
        lightGreyPaint.setColor(Color.argb(255, 215, 215, 215));

        blueFillPaint = new Paint();
        blueFillPaint.setColor(getResources().getColor(R.color.blue_sudoku));

        thickBluePaint = new Paint();
        thickBluePaint.setColor(getResources().getColor(R.color.blue_sudoku));
        thickBluePaint.setStrokeWidth(7.0f);
        thickBluePaint.setStyle(Paint.Style.STROKE);
        thickBluePaint.setStrokeJoin(Paint.Join.ROUND);
        thickBluePaint.setStrokeCap(Paint.Cap.ROUND);

        greyFillPaint = new Paint();
        greyFillPaint.setColor(Color.rgb(235, 235, 235));

        // Pens with a 7-pixel round-ended stroke; drawCross uses bluePenPaint for text themes and
        // grayPenPaint for picture themes.
        bluePenPaint = new Paint();
        bluePenPaint.setColor(getResources().getColor(R.color.blue_sudoku));
        bluePenPaint.setStrokeWidth(7.0f);
        bluePenPaint.setStrokeJoin(Paint.Join.ROUND);
        bluePenPaint.setStrokeCap(Paint.Cap.ROUND);

        grayPenPaint = new Paint();
        grayPenPaint.setColor(Color.DKGRAY);
        grayPenPaint.setStrokeWidth(7.0f);
        grayPenPaint.setStrokeJoin(Paint.Join.ROUND);
        grayPenPaint.setStrokeCap(Paint.Cap.ROUND);

        // Outline paint for closed icon shapes; resizeBuffer attaches its CornerPathEffect once
        // the cell size is known.
        pathStrokePaint = new Paint();
        pathStrokePaint.setAntiAlias(true);
        pathStrokePaint.setColor(0xFF_50_50_50);
        pathStrokePaint.setStyle(Paint.Style.STROKE);
        pathStrokePaint.setStrokeWidth(4.0f);

        iconStrokePaint = new Paint();
        iconStrokePaint.setAntiAlias(true);
        iconStrokePaint.setColor(0xFF_50_50_50);
        iconStrokePaint.setStyle(Paint.Style.STROKE);
        iconStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        iconStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        iconStrokePaint.setStrokeWidth(4.0f);

        thickIconPaint = new Paint();
        thickIconPaint.setAntiAlias(true);
        thickIconPaint.setColor(0xFF_50_50_50);
        thickIconPaint.setStyle(Paint.Style.STROKE);
        thickIconPaint.setStrokeCap(Paint.Cap.ROUND);
        thickIconPaint.setStrokeWidth(12.0f);

        // Pale stroke drawn over one end of the thick bar in drawResolveIcon.
        yellowPenPaint = new Paint();
        yellowPenPaint.setAntiAlias(true);
        yellowPenPaint.setColor(0xFF_FF_FD_EE);
        yellowPenPaint.setStyle(Paint.Style.STROKE);
        yellowPenPaint.setStrokeCap(Paint.Cap.ROUND);
        yellowPenPaint.setStrokeWidth(5.0f);

        coinFacePaint = new Paint();
        coinFacePaint.setAntiAlias(true);
        coinFacePaint.setStyle(Paint.Style.FILL);
        coinFacePaint.setColor(0xFF_FF_EB_46);

        coinRimPaint = new Paint();
        coinRimPaint.setAntiAlias(true);
        coinRimPaint.setStyle(Paint.Style.FILL);
        coinRimPaint.setColor(0xFF_FF_C5_00);

        // Filtering smooths the scaling that drawBitmapCentered and drawBitmapLeft apply when
        // fitting icons into their target boxes.
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture. Only down,
     * move and up are handled and redrawn; any other action just clears the keypad highlight
     * without an invalidate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so that only a down or move over a keypad key leaves a highlight; an up,
        // or a move off the keypad, removes it on the redraw.
        selectedRow = -1;
        selectedCol = -1;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                handleTouch(x, y, event.getAction());
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Splits at gridTop: everything from the keypad's top edge down goes to the keypad handler,
     * the header and board above it to the board handler.
     */
    public final void handleTouch(float x, float y, int action) {
        if (y >= gridTop) {
            handleKeypadTouch(x, y, action);
        } else {
            handleBoardTouch(x, y, action);
        }
    }

    /**
     * Maps a point to a board cell. Subtracting half a cell and rounding equals flooring the
     * offset from boardLeft: x = 302.4 with boardLeft 54 and 108-pixel cells gives round(1.8) = 2,
     * column 2. Points in the header or the margins give indices outside 0..8 and are ignored.
     */
    public final void handleBoardTouch(float x, float y, int action) {
        int col = Math.round((x - boardLeft - cellWidth / 2) / cellWidth);
        int row = Math.round((y - boardTop - cellHeight / 2) / cellHeight);
        if (col >= 0 && col < 9 && row >= 0 && row < 9) {
            // Selection changes only when the finger lifts, so a drag across the board selects the
            // cell where it ends.
            if (action == MotionEvent.ACTION_UP) {
                selectCell(col, row);
            }
        }
    }

    /**
     * Same rounding scheme over eight columns and two rows, measured from boardLeft and gridTop.
     * Lifting over a key presses it; down or move over it records the key for the pressed tint.
     * Example: y = 1704 with gridTop 1218 and rows 324 gives round(1.0) = 1, the second row.
     */
    public final void handleKeypadTouch(float x, float y, int action) {
        int col = Math.round((x - boardLeft - cellSpacingX / 2) / cellSpacingX);
        int row = Math.round((y - gridTop - cellSpacingY / 2) / cellSpacingY);
        if (col >= 0 && col < 8 && row >= 0 && row < 2) {
            if (action == MotionEvent.ACTION_UP) {
                pressButton(col, row);
            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
                selectedRow = row;
                selectedCol = col;
            }
        }
    }

    /**
     * Resolves the key at a keypad position and forwards it unless isDisabled rejects it.
     */
    public final void pressButton(int col, int row) {
        KeypadKey key = KeypadKey.lookup(row, col);
        if (isDisabled(key)) {
            return;
        }
        if (kbListener != null) {
            kbListener.onKeyPressed(key);
        }
    }

    /**
     * A key is disabled when it needs a selected cell and the current cell is fixed, or when it
     * acts on the board and the game is already solved. drawButtons applies the same test for grey
     * tints and labels, so what looks disabled is what pressButton ignores.
     */
    public final boolean isDisabled(KeypadKey key) {
        if (game.isCurrentFixed() && key.isSelectionNeeded()) {
            return true;
        }
        if (game.isSolved() && key.isBoardAction()) {
            return true;
        }
        return false;
    }

    /**
     * Writes the tapped cell into the model; the board is redrawn by the invalidate in
     * onTouchEvent.
     */
    public final void selectCell(int col, int row) {
        game.setCol(col);
        game.setRow(row);
    }

    /**
     * Fills the whole canvas as the background: plain white when no flash runs, otherwise the
     * flash tint for the time elapsed since flashStart.
     */
    public final void drawFlash(Canvas canvas, long now) {
        if (flashStart == 0) {
            canvas.drawPaint(whitePaint);
            return;
        } else {
            long duration = now - flashStart;
            // After one second the flash ends: flashStart is cleared and the repaint thread
            // returns to its 1000 ms pace.
            if (duration > 1000) {
                flashStart = 0;
                frameDelay = 1000;
                canvas.drawPaint(whitePaint);
            } else {
                // A new Paint per frame carries the flash tint, leaving whitePaint unchanged.
                Paint p = new Paint();
                p.setColor(flashColor(duration));
                canvas.drawPaint(p);
            }
        }
    }

    // Background fades to full red at 500 ms and back to white by 1000 ms.
    public final int flashColor(long duration) {
        // Twenty 50 ms steps with inclusive upper bounds: 320 ms falls in the 350 branch and
        // returns (255, 75, 75); anything past 950 ms gives white. A negative duration skips the
        // first branch and returns (255, 200, 200) from the second.
        if (duration >= 0 && duration <= 50) {
            return Color.rgb(255, 225, 225);
        } else if (duration <= 100) {
            return Color.rgb(255, 200, 200);
        } else if (duration <= 150) {
            return Color.rgb(255, 175, 175);
        } else if (duration <= 200) {
            return Color.rgb(255, 150, 150);
        } else if (duration <= 250) {
            return Color.rgb(255, 125, 125);
        } else if (duration <= 300) {
            return Color.rgb(255, 100, 100);
        } else if (duration <= 350) {
            return Color.rgb(255, 75, 75);
        } else if (duration <= 400) {
            return Color.rgb(255, 50, 50);
        } else if (duration <= 450) {
            return Color.rgb(255, 25, 25);
        } else if (duration <= 500) {
            return Color.rgb(255, 0, 0);
        } else if (duration <= 550) {
            return Color.rgb(255, 25, 25);
        } else if (duration <= 600) {
            return Color.rgb(255, 50, 50);
        } else if (duration <= 650) {
            return Color.rgb(255, 75, 75);
        } else if (duration <= 700) {
            return Color.rgb(255, 100, 100);
        } else if (duration <= 750) {
            return Color.rgb(255, 125, 125);
        } else if (duration <= 800) {
            return Color.rgb(255, 150, 150);
        } else if (duration <= 850) {
            return Color.rgb(255, 175, 175);
        } else if (duration <= 900) {
            return Color.rgb(255, 200, 200);
        } else if (duration <= 950) {
            return Color.rgb(255, 225, 225);
        } else {
            return Color.rgb(255, 255, 255);
        }
    }

    /**
     * Draws in layers: shaded boxes, same-value and selection fills, grid lines, outer border,
     * then values, so lines and values sit on top of every fill.
     */
    public final void drawBoard(Canvas canvas) {
        // Shades the four corner boxes and the centre box, giving a checkerboard of 3x3 boxes; the
        // arguments are the row then the column of each box's top-left cell.
        drawCellHighlight(canvas,0, 0);
        drawCellHighlight(canvas, 6, 0);
        drawCellHighlight(canvas, 3, 3);
        drawCellHighlight(canvas, 0, 6);
        drawCellHighlight(canvas, 6, 6);
        // Once the game is solved, selection and same-value fills are skipped.
        if (!game.isSolved()) {
            Paint p = (game.getTheme().isPictureBased())
                ? sameValuePaint
                : highlightPaint;
            int row = game.getRow();
            int col = game.getCol();
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 9; c++) {
                    // The current cell is left out here; the selection fill drawn later marks it
                    // instead.
                    if (game.hasSameValueAsCurrent(r, c) && (r != row || c != col)) {
                        drawCellBackground(canvas, p, r, c);
                    }
                }
            }
            float x = boardLeft + cellWidth * col;
            float y = boardTop + cellHeight * row;
            // Column strip from boardTop to boardBottom; a corner is rounded only where the strip
            // meets a board corner, matching the rounded outer border, so column 0 rounds its left
            // corners and column 8 its right ones.
            canvas.drawPath(
                cellOutlinePath(
                    x,
                    boardTop,
                    x + cellWidth,
                    boardBottom,
                    col == 0,
                    col == 8,
                    col == 8,
                    col == 0
                ),
                selectionPaint
            );
            // Row strip across the board width; row 0 rounds both top corners and row 8 both
            // bottom ones.
            canvas.drawPath(
                cellOutlinePath(
                    boardLeft,
                    y,
                    boardWidth - boardLeft,
                    y + cellHeight,
                    row == 0,
                    row == 0,
                    row == 8,
                    row == 8
                ),
                selectionPaint
            );
            // The selected cell itself, drawn last among the fills so it covers the overlap of the
            // two strips.
            canvas.drawPath(
                cellOutlinePath(
                    x,
                    y,
                    x + cellWidth,
                    y + cellHeight,
                    row == 0 && col == 0,
                    row == 0 && col == 8,
                    row == 8 && col == 8,
                    row == 8 && col == 0
                ),
                rowColPaint
            );
        }
        // Thin lines inside each box first, then the box borders at 3 and 6 with the heavier paint
        // so they are drawn over.
        drawHorizontalLine(canvas, 1, gridLinePaint);
        drawHorizontalLine(canvas, 2, gridLinePaint);
        drawHorizontalLine(canvas, 4, gridLinePaint);
        drawHorizontalLine(canvas, 5, gridLinePaint);
        drawHorizontalLine(canvas, 7, gridLinePaint);
        drawHorizontalLine(canvas, 8, gridLinePaint);
        drawVerticalLine(canvas, 1, gridLinePaint);
        drawVerticalLine(canvas, 2, gridLinePaint);
        drawVerticalLine(canvas, 4, gridLinePaint);
        drawVerticalLine(canvas, 5, gridLinePaint);
        drawVerticalLine(canvas, 7, gridLinePaint);
        drawVerticalLine(canvas, 8, gridLinePaint);
        drawHorizontalLine(canvas, 3, borderPaint);
        drawHorizontalLine(canvas, 6, borderPaint);
        drawVerticalLine(canvas, 3, borderPaint);
        drawVerticalLine(canvas, 6, borderPaint);
        // Outer border spanning exactly nine cells from boardLeft and boardTop, with the same
        // radii cellOutlinePath uses.
        canvas.drawRoundRect(
            new RectF(
                boardLeft,
                boardTop,
                boardLeft + cellWidth * 9,
                boardTop + cellHeight * 9
            ),
            cornerRadiusX,
            cornerRadiusY,
            borderPaint
        );

        // Picture themes draw icon bitmaps; other themes draw the theme's symbols as text.
        if (game.getTheme().isPictureBased()) {
            drawCells(canvas);
        } else {
            drawCellValues(canvas);
        }
    }

    /**
     * Vertical grid line at a column boundary, from the top of row 0 to boardBottom.
     */
    public final void drawVerticalLine(Canvas canvas, int col, Paint paint) {
        float x = boardLeft + col * cellWidth;
        canvas.drawLine(x, boardTop, x, boardBottom, paint);
    }

    /**
     * Horizontal grid line; boardWidth - boardLeft is the right edge of column 8 because the board
     * is ten cells wide with half a cell on each side, e.g. 1080 - 54 = 54 + 9 * 108.
     */
    public final void drawHorizontalLine(Canvas canvas, int row, Paint paint) {
        float y = boardTop + row * cellHeight;
        canvas.drawLine(boardLeft, y, boardWidth - boardLeft, y, paint);
    }

    /**
     * Fills one cell given as row then column; only the four board-corner cells get a rounded
     * corner, so the fill follows the rounded board border.
     */
    public final void drawCellBackground(Canvas canvas, Paint paint, int row, int col) {
        float x = boardLeft + col * cellWidth;
        float y = boardTop + row * cellHeight;
        boolean topLeft = row == 0 && col == 0;
        boolean topRight = row == 0 && col == 8;
        boolean bottomRight = row == 8 && col == 8;
        boolean bottomLeft = row == 8 && col == 0;
        canvas.drawPath(
            cellOutlinePath(
                x,
                y,
                x + cellWidth,
                y + cellHeight,
                topLeft,
                topRight,
                bottomRight,
                bottomLeft
            ),
            paint
        );
    }

    /**
     * Fills a 3x3 block whose top-left cell sits at row x and column y: x scales cellWidth down
     * from boardTop and y scales cellHeight across from boardLeft, which agree because cells are
     * square. A block corner is rounded when it touches a board corner.
     */
    public final void drawCellHighlight(Canvas canvas, int x, int y) {
        canvas.drawPath(
            cellOutlinePath(
                    boardLeft + y * cellHeight,
                    boardTop + x * cellWidth,
                    boardLeft + (y + 3) * cellHeight,
                    boardTop + (x + 3) * cellWidth,
                    x == 0 && y == 0,
                    x == 0 && y == 6,
                    x == 6 && y == 6,
                    x == 6 && y == 0
            ),
            shadePaint
        );
    }

    /**
     * Text rendering of all 81 cells, driven by each cell's candidate count: 0 draws nothing, 1
     * draws the cell's value, more draws the candidates as notes.
     */
    public final void drawCellValues(Canvas canvas) {
        boolean finished = game.isSolved();
        // One four-slot array is passed to copyCandidates for every multi-candidate cell instead
        // of allocating one per cell.
        int[] candidates = new int[4];
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                int numPossible = game.getCandidateCount(row, col);
                if (numPossible != 0) {
                    boolean wrong = game.isMarkedWrong(row, col);
                    boolean checked = game.isChecked(row, col);
                    if (numPossible == 1) {
                        // On a solved board, cells that are not fixed are drawn in the hint grey
                        // while fixed ones keep the normal paint; wrong and checked still take
                        // precedence in drawNumber.
                        boolean overlay = finished && !game.isFixed(row, col);
                        drawNumber(canvas, row, col, game.getValue(row, col), game.getTheme(),
                            wrong, checked, overlay);
                    } else {
                        game.copyCandidates(row, col, candidates);
                        drawNotes(canvas, row, col, candidates, numPossible, game.getTheme(),
                            wrong, checked);
                    }
                }
            }
        }
    }

    /**
     * Picture-theme counterpart of drawCellValues with the same candidate-count rules, drawing
     * icons instead of text.
     */
    public final void drawCells(Canvas canvas) {
        IconCache iconCache = IconCache.peekInstance();
        int[] candidates = new int[4];
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                int numPossible = game.getCandidateCount(row, col);
                if (numPossible != 0) {
                    boolean wrong = game.isMarkedWrong(row, col);
                    boolean checked = game.isChecked(row, col);
                    if (numPossible == 1) {
                        int value = game.getValue(row, col);
                        // Wrong outranks checked, which outranks normal, as in drawNumber's paint
                        // choice.
                        IconCache.BitmapVariant variant = (wrong)
                            ? IconCache.BitmapVariant.ERROR
                            : (checked)
                            ? IconCache.BitmapVariant.WARNING
                            : IconCache.BitmapVariant.NORMAL;
                        Bitmap bitmap = iconCache.getIconVariant(game.getTheme(), value, variant);
                        // The icon fits a box three quarters of the cell wide and high, centred in
                        // the cell.
                        drawBitmapCentered(canvas,
                            boardLeft + col * cellWidth + cellWidth * 0.5f,
                            boardTop + row * cellHeight + cellHeight * 0.5f,
                            bitmap,
                            cellWidth - cellWidth * 0.25f,
                            cellHeight - cellHeight * 0.25f
                        );
                    } else {
                        game.copyCandidates(row, col, candidates);
                        drawBitmapNotes(
                            canvas,
                            row,
                            col,
                            candidates,
                            numPossible,
                            wrong,
                            iconCache
                        );
                    }
                }
            }
        }
    }

    /**
     * Draws one digit or symbol centred in its cell; the last flag is the solved-board overlay
     * computed in drawCellValues.
     */
    public final void drawNumber(
        Canvas canvas,
        int row,
        int col,
        int number,
        Theme theme,
        boolean wrong,
        boolean checked,
        boolean finished
    ) {
        // The first true flag wins: wrong, then checked, then overlay, else the normal black
        // paint.
        TextPaint paint = (wrong)
            ? errorTextPaint
            : (checked)
            ? warningTextPaint
            : (finished)
            ? hintTextPaint
            : numberTextPaint;
        // The 2-pixel shift left is applied to values and notes alike.
        drawTextCentered(canvas,
            boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2,
            boardTop + (row * cellHeight) + (cellHeight / 2.0f),
            theme.getSymbol(number),
            paint
        );
    }

    /**
     * Lays two to four candidate icons, each half a cell square, around the cell centre at
     * quarter-cell offsets; other counts draw nothing. With 108-pixel cells, cell (0,0) has its
     * reference point at (106, 246) and icons centred 27 pixels off it on each axis.
     */
    public final void drawBitmapNotes(
        Canvas canvas,
        int row,
        int col,
        int[] candidates,
        int numPossible,
        boolean wrong,
        IconCache iconCache
    ) {
        float noteLeft, noteTop;
        Bitmap bitmap;
        final float bSize = cellWidth * 0.5f;
        // Two candidates go on a diagonal: the first lower left, the second upper right.
        if (numPossible == 2) {
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            bitmap = iconCache.getIcon(game.getTheme(), candidates[0]);
            drawBitmapCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
            bitmap = iconCache.getIcon(game.getTheme(), candidates[1]);
            drawBitmapCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
        } else if (numPossible == 3) {
            // Three candidates: the first top centre, the others lower left and lower right.
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            bitmap = iconCache.getIcon(game.getTheme(), candidates[0]);
            drawBitmapCentered(canvas, noteLeft, noteTop - cellHeight / 4.0f, bitmap, bSize, bSize);
            bitmap = iconCache.getIcon(game.getTheme(), candidates[1]);
            drawBitmapCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
            bitmap = iconCache.getIcon(game.getTheme(), candidates[2]);
            drawBitmapCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
        } else if (numPossible == 4) {
            // Four candidates fill a 2x2 grid in reading order.
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            bitmap = iconCache.getIcon(game.getTheme(), candidates[0]);
            drawBitmapCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
            bitmap = iconCache.getIcon(game.getTheme(), candidates[1]);
            drawBitmapCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
            bitmap = iconCache.getIcon(game.getTheme(), candidates[2]);
            drawBitmapCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                bitmap,
                bSize,
                bSize
            );
            bitmap = iconCache.getIcon(game.getTheme(), candidates[3]);
            drawBitmapCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                bitmap, 
                bSize,
                bSize
            );
        } else {
            return;
        }
    }

    /**
     * Text counterpart of drawBitmapNotes with the same positions; wrong picks red and checked
     * orange, in that order of precedence.
     */
    public final void drawNotes(
        Canvas canvas,
        int row,
        int col,
        int[] candidates,
        int numPossible,
        Theme theme,
        boolean wrong,
        boolean checked
    ) {
        TextPaint paint = (wrong)
            ? errorNoteTextPaint
            : (checked)
            ? warningNoteTextPaint
            : noteTextPaint;
        float noteLeft, noteTop;
        if (numPossible == 2) {
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            drawTextCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                theme.getSymbol(candidates[0]),
                paint
            );
            drawTextCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                theme.getSymbol(candidates[1]),
                paint
            );
        } else if (numPossible == 3) {
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            drawTextCentered(canvas, noteLeft, noteTop - cellHeight / 4.0f,
                theme.getSymbol(candidates[0]), paint);
            drawTextCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                theme.getSymbol(candidates[1]),
                paint
            );
            drawTextCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                theme.getSymbol(candidates[2]),
                paint
            );
        } else if (numPossible == 4)  {
            noteLeft = boardLeft + (col * cellWidth) + (cellWidth / 2.0f) - 2;
            noteTop = boardTop + row * cellHeight + (cellHeight / 2.0f);
            drawTextCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                theme.getSymbol(candidates[0]),
                paint
            );
            drawTextCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop - cellHeight / 4.0f,
                theme.getSymbol(candidates[1]),
                paint
            );
            drawTextCentered(canvas,
                noteLeft - cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                theme.getSymbol(candidates[2]),
                paint
            );
            drawTextCentered(canvas,
                noteLeft + cellHeight / 4.0f,
                noteTop + cellHeight / 4.0f,
                theme.getSymbol(candidates[3]),
                paint
            );
        }
    }

    /**
     * Centres text on (x, y) by its measured bounds; the baseline goes half the bounds height
     * below y, which puts glyphs resting on the baseline, such as digits, around y vertically.
     */
    public final void drawTextCentered(Canvas canvas, float x, float y, String text, TextPaint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(
            text,
            x - (textBounds.width() * 0.5f),
            y + (textBounds.height() * 0.5f),
            paint
        );
    }

    /**
     * Draws text starting at x, vertically placed like drawTextCentered, and returns its right
     * edge.
     */
    public final float drawTextLeft(Canvas canvas, float x, float y, String text, TextPaint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, x, y + (textBounds.height() * 0.5f), paint);
        return x + textBounds.width();
    }

    /**
     * Draws text ending at x, vertically placed like drawTextCentered, and returns its left edge.
     */
    public final float drawTextRight(Canvas canvas, float x, float y, String text, TextPaint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float right = x - textBounds.width();
        canvas.drawText(
            text,
            right,
            y + (textBounds.height() * 0.5f),
            paint
        );
        return right;
    }

    /**
     * Scales the whole bitmap into a width by height box centred on (x, y), rounding the box to
     * whole pixels.
     */
    public final void drawBitmapCentered(
        Canvas canvas,
        float x,
        float y,
        Bitmap icon,
        float width,
        float height
    ) {
        float bWidth = width * 0.5f;
        float bHeight = height * 0.5f;
        canvas.drawBitmap(
            icon,
            new Rect(0, 0, icon.getWidth(), icon.getHeight()),
            new Rect(
                Math.round(x - bWidth),
                Math.round(y - bHeight),
                Math.round(x + bWidth),
                Math.round(y + bHeight)
            ),
            bitmapPaint
        );
    }

    /**
     * Like drawBitmapCentered but with the box's left edge at x; still centred vertically on y.
     */
    public final void drawBitmapLeft(
        Canvas canvas,
        float x,
        float y,
        Bitmap icon,
        float width,
        float height
    ) {
        float bHeight = height * 0.5f;
        canvas.drawBitmap(
            icon,
            new Rect(0, 0, icon.getWidth(), icon.getHeight()),
            new Rect(
                Math.round(x),
                Math.round(y - bHeight),
                Math.round(x + width),
                Math.round(y + bHeight)),
            bitmapPaint
        );
    }

    /**
     * Lays out the header on the line halfway down the band above the board: clock icon and
     * elapsed time at the left, game name centred, lives count and icon at the right. Horizontal
     * positions use boardWidth and boardLeft, so the header spans the board rather than the whole
     * view.
     */
    public final void drawHeader(Canvas canvas) {
        Bitmap clock = IconCache.peekInstance().getClockIcon();
        Bitmap life = IconCache.peekInstance().getLifeIcon();
        float top = boardTop * 0.5f;
        float iconSize = cellWidth * 0.5f;
        drawBitmapLeft(canvas, boardLeft, top, clock, iconSize, iconSize);
        String elapsed = game.getElapsedText();
        // The text starts a fifth of the margin after the icon: 54 + 10.8 + 54 = 118.8 with
        // 108-pixel cells.
        drawTextLeft(canvas, boardLeft + boardLeft * 0.2f + iconSize, top, elapsed, numberTextPaint);
        drawTextCentered(canvas, boardWidth * 0.5f, top, game.getName(), titleTextPaint);
        // The life icon sits 1.15 margins in from the board's right edge: 1080 - 62.1 - 54 =
        // 963.9; the count text then ends 0.35 margins left of it, at 945.
        drawBitmapLeft(canvas, boardWidth - boardLeft * 1.15f - iconSize, top, life, iconSize, iconSize);
        drawTextRight(canvas, boardWidth - boardLeft * 1.15f - iconSize - boardLeft * 0.35f, top, game.getLives() + " x", numberTextPaint);
    }

    /**
     * Keypad layers: grey tints for disabled keys, the pressed-key tint, row separator and border,
     * per-key dividers and contents, then crosses on completed digits.
     */
    public final void drawButtons(Canvas canvas) {
        KeypadKey[] buttons = KeypadKey.values();
        for (KeypadKey button : buttons) {
            if (isDisabled(button)) {
                drawButtonTint(canvas, button, greyFillPaint);
            }
        }
        // The pressed tint goes to an enabled key only, so a disabled key keeps its grey while
        // touched.
        if(selectedRow >= 0 && selectedCol >= 0) {
            KeypadKey button = KeypadKey.lookup(selectedRow, selectedCol);
            if (button != null && !isDisabled(button)) {
                drawButtonTint(canvas, button, rowColPaint);
            }
        }
        // Line between the two keypad rows, one row height below gridTop.
        canvas.drawLine(
            boardLeft,
            gridTop + cellSpacingY,
            gridWidth - boardLeft,
            gridTop + cellSpacingY,
            gridLinePaint
        );
        // Border of the keypad, ending a margin above the view bottom so it encloses exactly two
        // rows.
        canvas.drawRoundRect(
            new RectF(
                boardLeft,
                gridTop,
                gridWidth - boardLeft,
                gridBottomY - margin
            ),
            cornerRadiusX,
            cornerRadiusY,
            borderPaint
        );
        for (KeypadKey button : buttons) {
            // Divider at a key's left edge within its own row; a key at column 0 needs none
            // because the border runs there. Keys may span several columns, so dividers come from
            // key starts rather than from every column.
            if (button.getStart() > 0) {
                float lineX = boardLeft + button.getStart() * cellSpacingX;
                float lineY = gridTop + button.getGroup() * cellSpacingY;
                canvas.drawLine(lineX, lineY, lineX, lineY + cellSpacingY, gridLinePaint);
            }
            // Value keys show the theme's icon, three quarters of a board cell in both directions,
            // or its symbol; other keys draw an icon chosen per key, and keys outside the listed
            // cases draw nothing.
            if (button.hasValue()) {
                if (game.getTheme().isPictureBased()) {
                    drawBitmapCentered(
                        canvas,
                        boardLeft + button.getStart() * cellSpacingX + cellSpacingX * 0.5f,
                        gridTop + button.getGroup() * cellSpacingY + cellSpacingY * 0.5f,
                        IconCache.peekInstance().getIcon(game.getTheme(), button.getValue()),
                        cellWidth - cellWidth * 0.25f,
                        cellWidth - cellWidth * 0.25f
                    );
                } else {
                    drawButtonLabel(canvas, button);
                }
            } else {
                switch (button) {
                    case CHECK_BOARD:
                        drawCheckIcon(canvas, button);
                        break;
                    case RESTART_BOARD:
                        drawRestartIcon(canvas, button);
                        break;
                    case RESOLVE:
                        drawResolveIcon(canvas, button);
                        break;
                    case GET_COINS:
                        drawCoinButton(canvas, button);
                        break;
                    case CLEAR:
                        drawClearIcon(canvas, button);
                        break;
                    case TOGGLE_MUSIC:
                        drawMusicIcon(canvas, button);
                }
            }
            // A value key whose digit is already complete gets a cross while the game is unsolved.
            if (button.hasValue() && !game.isSolved() && game.isDigitComplete(button.getValue())) {
                drawCross(canvas, button.getGroup(), button.getStart(), game.getTheme().isPictureBased());
            }
        }
    }

    /**
     * Draws an X over the middle 40% of one keypad cell, from 30% to 70% of its width and height;
     * gray selects the grey pen, otherwise the blue one.
     */
    public final void drawCross(Canvas canvas, int row, int col, boolean gray) {
        float x = boardLeft + col * cellSpacingX + cellSpacingX * 0.3f;
        float y = gridTop + row * cellSpacingY + cellSpacingY * 0.3f;
        canvas.drawLine(
            x,
            y,
            x + cellSpacingX * 0.4f,
            y + cellSpacingY * 0.4f,
            (gray) ? grayPenPaint : bluePenPaint
        );
        canvas.drawLine(
            x + cellSpacingX * 0.4f,
            y,
            x,
            y + cellSpacingY * 0.4f,
            (gray) ? grayPenPaint : bluePenPaint
        );
    }

    /**
     * Fills a key's area from its start column through its end column inclusive, within its row.
     * Corners are rounded only where the key touches a keypad corner, column 0 or 7 in row 0 or 1,
     * so the tint follows the rounded border.
     */
    public final void drawButtonTint(Canvas canvas, KeypadKey key, Paint tint) {
        int group = key.getGroup();
        int start = key.getStart();
        int end = key.getEnd();
        float left = boardLeft + start * cellSpacingX;
        float top = gridTop + group * cellSpacingY;
        boolean topLeft = group == 0 && start == 0;
        boolean topRight = group == 0 && end == 7;
        boolean bottomRight = group == 1 && end == 7;
        boolean bottomLeft = group == 1 && start == 0;
        canvas.drawPath(
            cellOutlinePath(
                left,
                top,
                boardLeft + end * cellSpacingX + cellSpacingX,
                top + cellSpacingY,
                topLeft,
                topRight,
                bottomRight,
                bottomLeft
            ),
            tint
        );
    }

    /**
     * Draws a value key's symbol centred in its column; disabled keys use the grey paint.
     */
    public final void drawButtonLabel(Canvas canvas, KeypadKey button) {
        int group = button.getGroup();
        int pos = button.getStart();
        TextPaint paint = (isDisabled(button)) ? givenNumberPaint : numberTextPaint;
        drawTextCentered(canvas,
            boardLeft + pos * cellSpacingX + cellSpacingX * 0.5f,
            gridTop + group * cellSpacingY + cellSpacingY * 0.5f,
            game.getTheme().getSymbol(button.getValue()),
            paint
        );
    }

    /**
     * Icon inside the middle half of the key: five light grey squares in a 3x3 pattern filling the
     * corners and the centre, a rounded square outline and a check mark.
     */
    public final void drawCheckIcon(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        float width = bounds.width();
        float height = bounds.height();
        float left = bounds.left + width * 0.25f;
        float top = bounds.top + height * 0.25f;
        float right = bounds.right - width * 0.25f;
        float bottom = bounds.bottom - height * 0.25f;
        float ch = right - left;
        float cv = bottom - top;
        canvas.drawRect(new RectF(left, top, left + ch * 0.33f, top + cv * 0.33f),
            lightGreyPaint);
        canvas.drawRect(new RectF(left + ch * 0.67f, top, right, top + cv * 0.33f),
            lightGreyPaint);
        canvas.drawRect(new RectF(left + ch * 0.33f, top + cv * 0.33f, left + ch * 0.67f, top + cv * 0.67f),
            lightGreyPaint);
        canvas.drawRect(new RectF(left, top + cv * 0.67f, left + ch * 0.33f, bottom),
            lightGreyPaint);
        canvas.drawRect(new RectF(left + ch * 0.67f, top + cv * 0.67f, right, bottom),
            lightGreyPaint);
        // The outline starts at the middle of the top edge and runs round all four corners, which
        // pathStrokePaint's corner effect rounds.
        Path path = new Path();
        path.moveTo(bounds.centerX(), top);
        path.lineTo(left, top);
        path.lineTo(left, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, top);
        path.close();
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, pathStrokePaint);
        // Check mark: down from (40%, 50%) of the key to (50%, 60%), then up to (60%, 40%).
        float bigLeft = bounds.left + width * 0.4f;
        float bigTop = bounds.top + height * 0.5f;
        float midLeft = bounds.left + width * 0.5f;
        float midTop = bounds.top + height * 0.6f;
        float smallLeft = bounds.left + width * 0.6f;
        float smallTop = bounds.top + height * 0.4f;
        canvas.drawLine(bigLeft, bigTop, midLeft, midTop, iconStrokePaint);
        canvas.drawLine(midLeft, midTop, smallLeft, smallTop, iconStrokePaint);
    }

    /**
     * Circular arrow: an arc in a box inset 28% on each side, plus a two-stroke arrowhead at its
     * upper end.
     */
    public final void drawRestartIcon(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        float width = bounds.width();
        float height = bounds.height();
        float left = bounds.left + width * 0.28f;
        float top = bounds.top + height * 0.28f;
        float right = bounds.right - width * 0.28f;
        float bottom = bounds.bottom - height * 0.28f;
        // Android measures angles clockwise from three o'clock, so starting at -96 degrees, just
        // left of twelve o'clock, and sweeping 300 degrees leaves a 60-degree gap at the upper
        // left.
        canvas.drawArc(new RectF(left, top, right, bottom), -96, 300, false, iconStrokePaint);
        // Arrowhead apex sits just below the arc's top, 15% of the key width from the arc box's
        // left edge, with strokes rising and falling to 25%, forming a left-pointing chevron.
        float arrowLeft = left + width * 0.15f;
        float arrowTop = top + height * 0.01f;
        float arrowTipLeft = left + width * 0.25f;
        float arrowTipTopUp = top - height * 0.11f;
        float arrowTipTopDown = top + height * 0.13f;
        canvas.drawLine(arrowLeft, arrowTop, arrowTipLeft, arrowTipTopUp, iconStrokePaint);
        canvas.drawLine(arrowLeft, arrowTop, arrowTipLeft, arrowTipTopDown, iconStrokePaint);
    }

    /**
     * Icon built only from straight strokes: a thick bar along the key's diagonal from 40% to 75%,
     * its upper end overdrawn in the pale pen, and five short thin strokes spread around that end.
     */
    public final void drawResolveIcon(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        float width = bounds.width();
        float height = bounds.height();
        float left = bounds.left;
        float top = bounds.top;
        canvas.drawLine(
            left + width * 0.40f,
            top + height * 0.40f,
            left + width * 0.75f,
            top + height * 0.75f,
            thickIconPaint
        );
        // Must follow the thick bar so the pale stroke lies on top of the bar's first part.
        canvas.drawLine(
            left + width * 0.50f,
            top + height * 0.50f,
            left + width * 0.40f,
            top + height * 0.40f,
            yellowPenPaint
        );
        canvas.drawLine(
            left + width * 0.20f,
            top + height * 0.20f,
            left + width * 0.30f,
            top + height * 0.30f,
            iconStrokePaint
        );
        float tSlashX = left + width * 0.455f;
        canvas.drawLine(
            bounds.centerX(),
            top + height * 0.15f,
            tSlashX,
            top + height * 0.275f,
            iconStrokePaint
        );
        canvas.drawLine(
            left + width * 0.70f,
            top + height * 0.35f,
            left + width * 0.55f,
            top + height * 0.375f,
            iconStrokePaint
        );
        float ubarTop = top + height * 0.42f;
        canvas.drawLine(left + width * 0.10f, ubarTop, left + width * 0.25f, ubarTop, iconStrokePaint);
        canvas.drawLine(
            left + width * 0.24f,
            top + height * 0.63f,
            left + width * 0.32f,
            top + height * 0.52f,
            iconStrokePaint
        );
    }

    /**
     * Each digit of Utils.digitCount(coins) beyond the first moves the coin left by 5% of the key
     * width. This keeps the coin and its "x N" text together as the count grows.
     */
    public final void drawCoinButton(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        int coins = settings.getCoins();
        float height = bounds.height();
        float width = bounds.width();
        // Rim radius is a fifth of the key height; the face circle inside it is 80% of that,
        // leaving a rim band.
        float radius = height * 0.2f;
        // Example: if digitCount returns 4 for 1234 coins, pos is 3 and the coin centre moves from
        // 38.5% to 23.5% of the key width.
        int pos = Utils.digitCount(coins) - 1;
        float cX = bounds.left + width * 0.385f - pos * width * 0.05f;
        float cY = bounds.centerY();
        canvas.drawCircle(cX, cY, radius, coinRimPaint);
        canvas.drawCircle(cX, cY, radius * 0.8f, coinFacePaint);
        drawTextCentered(canvas, cX + width * 0.005f, cY - height * 0.03f, "$", coinSmallPaint);
        // The count text stays centred at 61% of the key width whatever its length; only the coin
        // moves.
        drawTextCentered(canvas, bounds.left + width * 0.61f, cY - height * 0.01f, "x " + Utils.formatThousands(coins), coinTextPaint);
    }

    /**
     * Draws a speaker outline. When settings.isPlayMusic() is true, two right-facing arcs follow
     * it; otherwise a cross does.
     */
    public final void drawMusicIcon(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        float width = bounds.width();
        float height = bounds.height();
        float left = bounds.left;
        float top = bounds.top;
        // Speaker body spans 20% to 35% of the width and 40% to 60% of the height; the path then
        // flares out to the key's centre line between 20% and 80% of the height.
        float hStart = left + width * 0.20f;
        float vStart = top + height * 0.40f;
        float hEnd = left + width * 0.35f;
        float vEnd = top + height * 0.60f;
        Path path = new Path();
        path.moveTo(hStart, vStart);
        path.lineTo(hEnd, vStart);
        path.lineTo(bounds.centerX(), top + height * 0.20f);
        path.lineTo(bounds.centerX(), top + height * 0.80f);
        path.lineTo(hEnd, vEnd);
        path.lineTo(hStart, vEnd);
        path.close();
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, pathStrokePaint);
        if (settings.isPlayMusic()) {
            // Both arcs are centred on the key centre, with radii of 15% and 26% of the key size,
            // and sweep from -60 to +60 degrees, on the right side.
            RectF otherBounds = new RectF(
                hEnd,
                top + height * 0.35f,
                left + width * 0.65f,
                top + height * 0.65f
            );
            canvas.drawArc(otherBounds, -60, 120, false, iconStrokePaint);
            canvas.drawArc(
                new RectF(
                    left + width * 0.24f,
                    top + height * 0.24f,
                    left + width * 0.76f,
                    top + height * 0.76f
                ),
                -60,
                120,
                false,
                iconStrokePaint
            );
        } else {
            // Muted state: an X from 60% to 80% of the width, as tall as the speaker body.
            canvas.drawLine(
                left + width * 0.60f,
                vStart,
                left + width * 0.80f,
                vEnd,
                iconStrokePaint
            );
            canvas.drawLine(
                left + width * 0.80f,
                vStart,
                left + width * 0.60f,
                vEnd,
                iconStrokePaint
            );
        }
    }

    public final void drawClearIcon(Canvas canvas, KeypadKey button) {
        RectF bounds = getButtonBounds(button);
        float width = bounds.width();
        float height = bounds.height();
        float tipLeft = bounds.left + width * 0.4f;
        float right = bounds.right - width * 0.2f;
        float top = bounds.top + height * 0.27f;
        float bottom = bounds.bottom - height * 0.27f;
        // Backspace-key outline pointing to the left
        Path path = new Path();
        path.moveTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(tipLeft, bottom);
        path.lineTo(bounds.left + width * 0.15f, bounds.centerY());
        path.lineTo(tipLeft, top);
        path.close();
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, pathStrokePaint);
        // X inside the outline, from 45% to 70% of the width and 38% to 62% of the height.
        float crossLeft = bounds.left + width * 0.45f;
        float crossRight = bounds.right - width * 0.3f;
        float crossTop = bounds.top + height * 0.38f;
        float crossBottom = bounds.bottom - height * 0.38f;
        canvas.drawLine(crossLeft, crossTop, crossRight, crossBottom, iconStrokePaint);
        canvas.drawLine(crossRight, crossTop, crossLeft, crossBottom, iconStrokePaint);
    }

    /**
     * Builds, without starting, a thread that requests a redraw through postInvalidate, which
     * works off the UI thread, then waits at least frameDelay ms, for as long as game.isRunning()
     * holds. It reads game, so it may only start after setModel, as onStateChanged ensures.
     * frameDelay goes back to 1000 each time a thread is built.
     */
    public final void createRepaintThread() {
        Runnable target = new Runnable() {
            @Override
            public void run() {
                // The model is checked once per frame, so the loop ends about one frame after
                // game.isRunning() turns false.
                while (game.isRunning()) {
                    long startFrame = System.currentTimeMillis();
                    postInvalidate();
                    pauseFrame(startFrame);
                }
            }

            // Sleeps in 20 ms steps until frameDelay ms have passed since the frame began,
            // rereading the volatile field each step. With frameDelay 50 a frame lasts about 60
            // ms, three sleeps; with 1000, about a second. An interrupt ends the current wait
            // early and the loop goes on.
            public final void pauseFrame(long startFrame) {
                try {
                    long currentTime;
                    do {
                        Thread.sleep(20);
                        currentTime = System.currentTimeMillis();
                    } while (currentTime - startFrame < frameDelay);
                } catch (InterruptedException ignored) {
                }
            }
        };
        repaintThread = new Thread(target, "BoardView-Repaint");
        frameDelay = 1000;
    }

    /**
     * Inner rectangle of a key, used as the drawing area of icon keys: inset 6% of a column on
     * each side and 12.5% of a row top and bottom, widened by getLength for keys spanning several
     * columns. Example, a one-column key at start 0 in row 0 with 121.5 by 324 cells: (61.29,
     * 1258.5) to (168.21, 1501.5).
     */
    public final RectF getButtonBounds(KeypadKey button) {
        float left = boardLeft + button.getStart() * cellSpacingX;
        float top = gridTop + button.getGroup() * cellSpacingY;
        float wM = cellSpacingX * 0.06f;
        float hM = cellSpacingY * 0.125f;
        left += wM;
        top += hM;
        float width = cellSpacingX;
        float w = left + button.getLength() * width - width * 0.12f;
        return new RectF(left, top, w, top + cellSpacingY - cellSpacingY * 0.25f);
    }

    /**
     * Builds a closed outline of the rectangle, traced counter-clockwise from the right edge just
     * below the top-right corner. Each corner flag picks a quadratic curve spanning cornerRadiusX
     * by cornerRadiusY, or two straight segments that keep the square corner, so fills can round
     * exactly the corners that touch a rounded border.
     */
    public final Path cellOutlinePath(
        float left,
        float top,
        float right,
        float bottom,
        boolean cutTopLeft,
        boolean cutTopRight,
        boolean cutBottomRight,
        boolean cutBottomLeft
    ) {
        // Straight lengths left after both corner allowances; they must be taken before left is
        // overwritten. A 108-pixel cell with radius 32.4 leaves 43.2.
        float horiz = right - left - cornerRadiusX * 2.0f;
        float vert = bottom - top - cornerRadiusY * 2.0f;
        Path result = new Path();
        // From here on left holds the right edge, where the trace begins.
        left = right;
        result.moveTo(left, top + cornerRadiusY);
        if (cutTopRight) {
            result.rQuadTo(0, -cornerRadiusY, -cornerRadiusX, -cornerRadiusY);
        } else {
            result.rLineTo(0, -cornerRadiusY);
            result.rLineTo(-cornerRadiusX, 0);
        }
        result.rLineTo(-horiz, 0);
        if (cutTopLeft) {
            result.rQuadTo(-cornerRadiusX, 0, -cornerRadiusX, cornerRadiusY);
        } else {
            result.rLineTo(-cornerRadiusX, 0);
            result.rLineTo(0, cornerRadiusY);
        }
        result.rLineTo(0, vert);
        if (cutBottomLeft) {
            result.rQuadTo(0, cornerRadiusY, cornerRadiusX, cornerRadiusY);
        } else {
            result.rLineTo(0, cornerRadiusY);
            result.rLineTo(cornerRadiusX, 0);
        }
        result.rLineTo(horiz, 0);
        if (cutBottomRight) {
            result.rQuadTo(cornerRadiusX, 0, cornerRadiusX, -cornerRadiusY);
        } else {
            result.rLineTo(cornerRadiusX, 0);
            result.rLineTo(0, -cornerRadiusY);
        }
        // close draws the right edge back up to the start point.
        result.close();
        return result;
    }
    /**
     * Replaces the player record when fresh data arrives; the coin count and music icon use it on
     * the next redraw.
     */
    @Override
    public void onDataReady(GameRecord record) {
        this.settings = record;
    }

    /**
     * Attaches the model this view draws and subscribes to its events; until this runs, onDraw
     * skips everything but the buffer because game is null.
     */
    public void setModel(Game game) {
        this.game = game;
        game.addListener(new ModelListener() {
            @Override
            public void onMistake() {
                // Starts the red flash and shortens frames to 50 ms so the fade shows; drawFlash
                // restores both after one second. The flash animates only while the repaint thread
                // is running.
                flashStart = System.currentTimeMillis();
                frameDelay = 50;
            }

            @Override
            public void onStateChanged() {
                // Starts the repaint loop only when no repaint thread is alive; a running thread
                // is left as it is.
                if (!repaintThread.isAlive()) {
                    // A finished thread cannot be restarted, so build a new one
                    if (repaintThread.getState() != Thread.State.NEW) {
                        createRepaintThread();
                    }
                    repaintThread.start();
                    postInvalidate();
                }
            }
        });
    }

    public KbListener getKbListener() {
        return kbListener;
    }

    /**
     * Setting null turns keypad presses into no-ops after the disabled check.
     */
    public void setKbListener(KbListener kbListener) {
        this.kbListener = kbListener;
    }

    /**
     * Callback for enabled keypad keys, fired from pressButton when a finger lifts over one.
     */
    public interface KbListener {
        void onKeyPressed(KeypadKey key);
    }
}
