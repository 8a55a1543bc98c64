/*
 * Draws a cat-and-mouse game screen and turns touches into game input. Each frame, onDraw paints a
 * scrolling colour-band background, the best and current score, pause and settings buttons, a
 * framed 3x3 grid, the mouse sprite, the cheese and the cat pieces, and then an optional level
 * title that zooms in and fades out. Game data comes from the GameController that loadGameState
 * fetches from the GameManager singleton, and swipes go back to that singleton as move events. The
 * sized constructor loads the bitmaps, onLayout then derives all geometry, and startRefresh keeps
 * redrawing every 50 ms until stopRefresh.
 */
package com.galnotor.catandmouse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnotor.catandmouse.game.GameManager;
import com.galnotor.catandmouse.util.GameUtils;

import java.util.Vector;

public abstract class CustomViewPlayGame extends View {

	//SPRITE ANIMATION
	private int playerFrameCount = 3;
		
	/**
	 * Like playerFrameCount above, this is how far the frame counter runs before turning back, so
	 * in steady state each of the two cat poses shows for five draws.
	 */
	private int catFrameCount = 5;
	
	//TITLE
	private String title = "Level 1";
	private Paint titlePaint = null;
	/**
	 * Counts draws spent at full size; onDraw holds the title until this reaches titleDuration and
	 * then fades it out.
	 */
	private int titleStep = 0;
	/**
	 * Field initializers run after the View super constructor, so getContext() is already set
	 * here; these sizes are pixels converted from sp.
	 */
	private int titleShrinkStep = (int)GameUtils.spToPixels(getContext(), 8.0F);
	private int titleMinSize = (int)GameUtils.spToPixels(getContext(), 40.0F);
	/**
	 * Set by showTitle and cleared by onDraw once the fade-out ends.
	 */
	private boolean titleVisible = false;
	
	//(0)GAME STATE
	private GameController engine = null;
	
	//(1)BITMAP
	private Bitmap outerFrame = null;
	private Bitmap verticalLine = null;
	private Bitmap horizontalLine = null;
	/**
	 * Each facing has two bitmaps, and the plain and the ...2 variant alternate as the animation
	 * flag flips.
	 */
	private Bitmap catRight=null;
	private Bitmap catLeft=null;
	private Bitmap catTop=null;
	private Bitmap catBottom=null;
	private Bitmap catRight2=null;
	private Bitmap catLeft2=null;
	private Bitmap catTop2=null;
	private Bitmap catBottom2=null;
	private Bitmap mouseRight=null;
	private Bitmap mouseLeft=null;
	private Bitmap mouseTop=null;
	private Bitmap mouseBottom=null;
	private Bitmap mouseRight2=null;
	private Bitmap mouseLeft2=null;
	private Bitmap mouseTop2=null;
	private Bitmap mouseBottom2=null;
	private Bitmap cheeseBitmap=null;
	private Bitmap settingButton = null;
	private Bitmap pauseButton = null;
	
	//(2)BUTTONS MEASUREMENT
	private int touchSlop = GameUtils.dpToPixels(getContext(), 10.0F);
	//pause
	private int pauseButtonX = 0;
	private int pauseButtonY = 0;
	private Paint scorePaint = null;
	private String bestText = "Best : 14";
	private String scoreText = "0";
	
	//(3)BOX MEASUREMENT
	private Paint cheesePaint = null;
	private int boxWidth = 0;
	private int boxHeight = 0;
	private Rect box = null;
	private int cellWidth = 0;
	/**
	 * Sizes passed to the sized constructor; the background bands use these rather than getWidth
	 * and getHeight.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	//(4)LINE MEASUREMENT
	private int lineWidth = 0;
	/**
	 * Gap between each box edge and the end of a grid line.
	 */
	private int lineInset = 0;
	private Rect verticalLineRect = null;
	private Rect horizontalLineRect = null;
	
	//(5)SETTINGS
	private int settingX=0;
	private int settingY=0;
	/**
	 * Set on ACTION_DOWN and compared with the ACTION_UP point to tell a tap from a swipe.
	 */
	private int downX=0;
	private int downY=0;
	private int dragX=0;
	private int dragY=0;
	
	//(6)PLAYER & CHEESE RECT
	private Rect spriteRect = new Rect();
	/**
	 * Reused by every draw instead of being allocated per frame.
	 */
	private Rect cheeseRect = new Rect();
	
	//(7)BACKGROUND MEASUREMENT
	//(1)STRIPES
	private int[] stripeColors = new int[] {
            0xFFBBFFFE,
            0XFFFC9BBC,
            0XFFFF938B,
            0XFFE08BFF,
            0XFF9E8BFF, 
            0XFF8BE5FF,
            0XFF77E997,
            0XFFDFFF8A,
            0XFFFFA36B,
            0xFFFE7171
            };
    /**
     * stripeIndex colours the band below the gradient and nextStripeIndex the band above it;
     * drawBackground keeps nextStripeIndex equal to (stripeIndex + 1) modulo the ten colours.
     */
    private int stripeIndex = 0;
    private int nextStripeIndex = stripeIndex + 1;
	//(2)GRDADIENT
    private float bgSplitRatio = 0.7f;
    /**
     * True while a scroll started by setRunBgColorChange is moving the bands.
     */
    private boolean bgScrolling = false;
	private LinearGradient bgGradient = null;
	//(3)RECT
	private Paint gradientPaint = new Paint();
    private Paint stripePaint = new Paint();
    /**
     * Pixels moved per draw, set in computeLayout to 2% of viewHeight.
     */
    private int scrollStep = 0;
    /**
     * At rest, upperRect lies below the visible area (viewHeight to twice it), middleRect spans
     * from 0.7 of viewHeight to the bottom, and lowerRect fills everything above middleRect.
     */
    private Rect upperRect = null;
	private Rect middleRect = null;
	private Rect lowerRect = null;
	
	//(8)SPRITE ANIMATION
	//(1)PLAYER ANIMATION
	private boolean playerFrameForward = true;
	private int playerFrame = 0;
	/**
	 * Draws the title stays at full size before it fades; at the 50 ms refresh that is about 2.5
	 * s, and onTitleMidpoint fires when titleStep reaches a quarter of it, 12.
	 */
	private int titleDuration = 50;
	//(2)CAT ANIMATION
    private int catFrame = 0;
	private boolean catFrameForward = true;
	   
	/**
	 * Only this constructor records a view size and loads the bitmaps and paints, which
	 * computeLayout and onDraw both read.
	 */
	public CustomViewPlayGame(Context context, int viewWidth, int viewHeight) {
    	
    	super(context);
    	
    	this.viewWidth = viewWidth;
    	this.viewHeight = viewHeight;
    	
		//load resources
		loadBitmaps();
		
    }
	
    /**
     * Inflation constructor; it sets no view size and loads no bitmaps.
     */
    public CustomViewPlayGame(Context context, AttributeSet attrs) {
       
    	super(context, attrs);
    	
    }
    
    public CustomViewPlayGame(Context context, AttributeSet attrs, int defStyle) {
       
    	super(context, attrs, defStyle);
    	
    }
    
    /**
     * Decodes every sprite and button from resources once and creates the paints that
     * computeLayout configures later.
     */
    private void loadBitmaps(){
    	
    	settingButton = BitmapFactory.decodeResource(getResources(), R.drawable.home_setting);
    	pauseButton = BitmapFactory.decodeResource(getResources(),R.drawable.play_pause);
    	outerFrame = BitmapFactory.decodeResource(getResources(), R.drawable.play_outer);
    	verticalLine = BitmapFactory.decodeResource(getResources(), R.drawable.play_line_ver);
    	horizontalLine = BitmapFactory.decodeResource(getResources(), R.drawable.play_line_hor);
    	cheeseBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.cheese);
    	catRight = BitmapFactory.decodeResource(getResources(),R.drawable.cat_right);
    	catLeft = BitmapFactory.decodeResource(getResources(),R.drawable.cat_left);
    	catTop = BitmapFactory.decodeResource(getResources(),R.drawable.cat_top);
    	catBottom = BitmapFactory.decodeResource(getResources(),R.drawable.cat_bottom);
    	catRight2 = BitmapFactory.decodeResource(getResources(),R.drawable.cat_right2);
    	catLeft2 = BitmapFactory.decodeResource(getResources(),R.drawable.cat_left2);
    	catTop2 = BitmapFactory.decodeResource(getResources(),R.drawable.cat_top2);
    	catBottom2 = BitmapFactory.decodeResource(getResources(),R.drawable.cat_bottom2);
    	mouseRight = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_right);
    	mouseLeft = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_left);
    	mouseTop = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_top);
    	mouseBottom = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_bottom);
    	mouseRight2 = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_right2);
    	mouseLeft2 = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_left2);
    	mouseTop2 = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_top2);
    	mouseBottom2 = BitmapFactory.decodeResource(getResources(),R.drawable.mouse_bottom2);
    	scorePaint = new Paint();
    	
    	box = new Rect();
    	
    	cheesePaint = new Paint();
    	
    	titlePaint = new Paint();
		titlePaint.setTextSize(GameUtils.spToPixels(getContext(), 150.0F));
		titlePaint.setAntiAlias(true);
		//Color for Title Text
		titlePaint.setColor(0xdd000000);
		// The title stays invisible until showTitle starts the zoom-in.
		titlePaint.setAlpha(0);

    	
    }
    
    /**
     * Derives board and button geometry from the laid-out size. For a 1080-wide view the box is a
     * centred 540 square, with cellWidth 180, lineWidth 4 and lineInset 37. The background rects
     * and gradient are built only while still null, so a later relayout keeps a scroll that is in
     * progress.
     */
    private void computeLayout(){
    
    	//Set paints
		scorePaint.setAntiAlias(true);
		scorePaint.setColor(0xdd000000);
		scorePaint.setTypeface(Typeface.SERIF);
				
		// calculate side of box to draw grid within
		boxWidth = (int) (getWidth() * 0.5f);
		boxHeight = boxWidth;
		box.set((int) (getWidth() / 2f - boxWidth / 2f),
				(int) (getHeight() / 2f - boxHeight / 2f),
				(int) (getWidth() / 2f + boxWidth / 2f),
				(int) (getHeight() / 2f + boxHeight / 2f));
		
		// set cell width
		cellWidth = (int) (box.width() / 3f);
		
		// set line width and inset
		lineWidth = (int) (box.width() * 0.0085f);
		lineInset = (int) (box.width() * 0.07f);
				
		// vertical line rect
		verticalLineRect = new Rect((int) (box.left + cellWidth - lineWidth / 2f),
				box.top + lineInset,
				(int) (box.left + cellWidth + lineWidth / 2f),
				box.bottom - lineInset);
				
		// horizontal line rect
		horizontalLineRect = new Rect(box.left + lineInset,
				(int) (box.top + cellWidth - lineWidth / 2f),
				box.right - lineInset,
				(int) (box.top + cellWidth + lineWidth / 2f));
			
		// set cheese paint antialias
		cheesePaint.setAntiAlias(true);
		
		// set pause button position
		pauseButtonX = (int)(getWidth() - (getWidth() * 0.075f) - pauseButton.getWidth());
		// Subtracting half the bitmap height centres the button on the line at 5% of the height,
		// where onDraw also centres the best text.
		pauseButtonY = (int)((getHeight() * 0.05f) - (pauseButton.getHeight()/2));
		
		// set settings button position
		settingX = (int)(getWidth() - (getWidth() * 0.2f) - settingButton.getWidth());
		settingY = (int)((getHeight() * 0.05f) - (settingButton.getHeight()/2));
		
		//MOVE ANIMATION CALCULATION
		if (upperRect == null) {
			upperRect = new Rect();
			upperRect.set(0, viewHeight, viewWidth, viewHeight + viewHeight);
		}
		if (middleRect == null) {
			middleRect = new Rect();
			middleRect.set(0, (int) (viewHeight * bgSplitRatio), viewWidth, viewHeight);
		}
		if (lowerRect == null) {
			lowerRect = new Rect();
			lowerRect.set(0, middleRect.top - viewHeight, viewWidth, middleRect.top);
		}
		
		// setup gradient
		if (bgGradient == null) {
			// The gradient runs from the colour of the band above (next) at middleRect.top to the
			// colour of the band below at its bottom, so both ends blend into their neighbours.
			bgGradient = new LinearGradient(viewWidth/2, middleRect.top, viewWidth/2, middleRect.bottom, stripeColors[nextStripeIndex], stripeColors[stripeIndex], Shader.TileMode.CLAMP);
		}
		
		// compute scroll step size from view height
		scrollStep = (int) (viewHeight * 0.02f);
    }
    
    /**
     * Draws the two inner vertical lines and the two inner horizontal lines at one and two
     * cellWidths from the box's left and top, each centred on that offset and shortened by
     * lineInset at both ends; the two shared rects are reset before each draw.
     */
    private void drawGrid(final Canvas canvas) {
		
		// draw all vertical lines
		verticalLineRect.set((int) (box.left + cellWidth - lineWidth / 2f),
				box.top + lineInset,
				(int) (box.left + cellWidth + lineWidth / 2f),
				box.bottom - lineInset);
		
		canvas.drawBitmap(verticalLine, null, verticalLineRect, null);
		
		verticalLineRect.set((int) (box.left + cellWidth*2 - lineWidth / 2f),
				box.top + lineInset,
				(int) (box.left + cellWidth*2 + lineWidth / 2f),
				box.bottom - lineInset);
		
		canvas.drawBitmap(verticalLine, null, verticalLineRect, null);
		
		// draw all horizontal lines
		horizontalLineRect.set(box.left + lineInset,
				(int) (box.top + cellWidth - lineWidth / 2f),
				box.right - lineInset,
				(int) (box.top + cellWidth + lineWidth / 2f));
				
		canvas.drawBitmap(horizontalLine, null, horizontalLineRect, null);
		
		horizontalLineRect.set(box.left + lineInset,
				(int) (box.top + cellWidth*2 - lineWidth / 2f),
				box.right - lineInset,
				(int) (box.top + cellWidth*2 + lineWidth / 2f));
		
		canvas.drawBitmap(horizontalLine, null, horizontalLineRect, null);
	}
    
    /**
     * Restarts the title animation at 150 sp and fully transparent, so it can be called again
     * while a title is still on screen.
     */
    public void showTitle(String title){
    	
    	titleStep = 0;
    	titlePaint.setTextSize(GameUtils.spToPixels(getContext(), 150.0F));
		titlePaint.setAlpha(0);
		this.title = title;
		this.titleVisible = true;
    }

    /**
     * A gesture is classified only on ACTION_UP, against the ACTION_DOWN point. Returning true for
     * every event keeps the view receiving the rest of each gesture.
     */
    @Override
	public boolean onTouchEvent(MotionEvent e) {
		
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) e.getX();
			downY = (int) e.getY();
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			// determine type of touch
			
			int upX = (int) e.getX();
			int upY = (int) e.getY();
	
			// get delta values
			dragX = upX - downX;
			dragY = upY - downY;
			
			// Deltas within touchSlop (10 dp) on both axes count as a tap; anything larger is a
			// swipe.
			if (Math.abs(dragX) <= touchSlop && Math.abs(dragY) <= touchSlop) { // touch
				
				// Each tap target is the bitmap bounds widened by 10 pixels on every side, and the
				// pause button is tested first, so it wins wherever both areas overlap.
				if ((upX >= pauseButtonX-10 && upX <= pauseButtonX + pauseButton.getWidth()+10) &&
						(upY >= pauseButtonY-10 && upY <= pauseButtonY + pauseButton.getHeight()+10)){
					
					//Pause Button Pressed
					onPauseClick();
					
				}else if ((upX >= settingX-10 && upX <= settingX + settingButton.getWidth()+10) &&
						(upY >= settingY-10 && upY <= settingY + settingButton.getHeight()+10)){
					
					//Setting Button Pressed
					onSettingClick();
					
				}

			} else {
				// determine move direction
				if (dragX <= 0 && dragY <= 0) {
					// The quadrant of the drag selects two candidates and the larger axis picks
					// one: 11 and 12 are left and right, 13 and 14 up and down, the same codes
					// drawPlayer maps to its sprites. For dragX -80 and dragY 30 the third branch
					// runs and sends 11. On an axis the first matching branch wins, so (0, -50)
					// sends 13, and equal magnitudes send nothing.
					if (Math.abs(dragX) > Math.abs(dragY)) {
						
						sendMove(11);
						
					} else if (Math.abs(dragX) < Math.abs(dragY)) {

						sendMove(13);
					}
				} else if (dragX >= 0 && dragY <= 0) {
					if (Math.abs(dragX) > Math.abs(dragY)) {
						
						sendMove(12);
						
					} else if (Math.abs(dragX) < Math.abs(dragY)) {

						sendMove(13);
					}
				} else if (dragX <= 0 && dragY >= 0) {
					if (Math.abs(dragX) > Math.abs(dragY)) {
						
						sendMove(11);

					} else if (Math.abs(dragX) < Math.abs(dragY)) {

						sendMove(14);
					}
				} else if (dragX >= 0 && dragY >= 0) {
					if (Math.abs(dragX) > Math.abs(dragY)) {
						
						sendMove(12);
						
					} else if (Math.abs(dragX) < Math.abs(dragY)) {

						sendMove(14);
					}
				}
			}
		}
		
		return true;
	}
    /**
     * Wraps the direction code in a MoveEvent and hands it to the GameManager singleton; the view
     * never moves the player itself.
     */
    private void sendMove(final int direction){
    	MoveEvent moveEvent = new MoveEvent();
    	moveEvent.setType( direction );
    	moveEvent.setFlag(false);
        //add event to manager
        GameManager.getInstance().makeMove(moveEvent);
    }
    
    /**
     * Subclass hooks: the first and last are tap callbacks from onTouchEvent, and onTitleMidpoint
     * is called by onDraw once the title has held full size for a quarter of titleDuration.
     */
    protected abstract void onPauseClick();
    protected abstract void onTitleMidpoint();
	protected abstract void onSettingClick();
	
    /**
     * Paints back to front, so later items cover earlier ones: background, texts, buttons, board
     * frame and grid, mouse, cheese, cats, title. Items needing engine are skipped until
     * loadGameState has run, though the mouse animation counter still advances.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //DRAW SEPERATE BGs
        drawBackground(canvas);
		
		//draw text paint & score
		scorePaint.setTextSize(GameUtils.spToPixels(getContext(), 18.0F));
		// Subtracting the midpoint of ascent and descent centres the text vertically on the line
		// at 5% of the height.
		canvas.drawText(bestText, getWidth()*0.075f, (getHeight() * 0.05f) - ((scorePaint.ascent() + scorePaint.descent()) / 2), scorePaint);
		if (engine != null) {
			// The large number under the board shows the score, refreshed every frame.
			scoreText = "" + engine.getScore();
			scorePaint.setTextSize(GameUtils.spToPixels(getContext(), 60.0F));
			// Centred horizontally by half its measured width, with the baseline 12% of the height
			// above the bottom.
			canvas.drawText(scoreText, getWidth()/2 - (scorePaint.measureText(scoreText)/2), getHeight()-(getHeight()*0.12f), scorePaint);
		}
		
		//draw pause button
		if (pauseButton != null)
			canvas.drawBitmap(pauseButton, pauseButtonX, pauseButtonY, null);
		
		//draw settings button
		if (settingButton != null)
			canvas.drawBitmap(settingButton, settingX, settingY, null);
		
		// draw box
		canvas.drawBitmap(outerFrame, null, box, null);

		//Draw box grid
		drawGrid(canvas);
		
		drawPlayer(canvas);
		
		if (engine !=null){
			GameState cheese = engine.getCheese();
			// The cheese is drawn only while it is visible. It is a square of half-side radius
			// centred on its drawn position, with its alpha.
			if (cheese.isVisible()) {
				// draw cheese
				cheeseRect.set(cheese.getDrawX() - cheese.getRadius(),
						cheese.getDrawY() - cheese.getRadius(),
						cheese.getDrawX() + cheese.getRadius(),
						cheese.getDrawY() + cheese.getRadius());

				// cheesePaint carries only the alpha, so the cheese can fade while its bitmap is
				// scaled into cheeseRect.
				cheesePaint.setAlpha(cheese.getAlpha());
				canvas.drawBitmap(cheeseBitmap, null, cheeseRect, cheesePaint);
			}
			
		}
		
		if (engine != null) {
			drawCats(canvas);
		}
		     
		//Title Animate on Beginning
		if(titleVisible){
			// Zoom-in: each draw shrinks the text by titleShrinkStep and adds 15 alpha until one
			// more step would pass titleMinSize. At one pixel per sp, 150 shrinks 13 times to 46
			// with alpha 195, then snaps to 40 and alpha 255, after which only titleStep counts
			// up.
			if(titleStep < titleDuration){
				if((titlePaint.getTextSize()-titleMinSize) >=  titleShrinkStep){
					titlePaint.setTextSize(titlePaint.getTextSize()-titleShrinkStep);
					titlePaint.setAlpha(titlePaint.getAlpha()+15);
				}else{
					titlePaint.setTextSize(titleMinSize);
					titlePaint.setAlpha(255);
					titleStep++;
					if(titleStep == titleDuration/4){
						onTitleMidpoint();
					}
				}
				canvas.drawText(title, getWidth()/2 - (titlePaint.measureText(title)/2), (getHeight() * 0.2f) - ((titlePaint.ascent() + titlePaint.descent()) / 2), titlePaint);
			}else{
				// Fade-out: at 15 alpha per draw, going from 255 takes 16 draws to reach 15, when
				// the title is hidden and titleStep is reset for the next showTitle.
				titlePaint.setAlpha(titlePaint.getAlpha()-15);
				if(titlePaint.getAlpha() <= 15){
					titleVisible=false;
					titleStep = 0;
				}
				
			}
			canvas.drawText(title, getWidth()/2-(titlePaint.measureText(title)/2), (getHeight() * 0.2f) - ((titlePaint.ascent() + titlePaint.descent()) / 2), titlePaint);
		}
	}
	
    /**
     * Initiate background scroll
     */
    public void setRunBgColorChange(boolean isRun) {
    	// The extra pixel past scrollStep puts middleRect more than one step from its rest top; at
    	// rest the difference is 0, and drawBackground would snap back and stop on the first
    	// frame.
    	middleRect.top += (scrollStep + 1);
		middleRect.bottom += (scrollStep + 1);
		upperRect.top += (scrollStep + 1);
		upperRect.bottom += (scrollStep + 1);
		lowerRect.top += (scrollStep + 1);
		lowerRect.bottom += (scrollStep + 1);
		bgScrolling = isRun;
	}
	
    
   /**
    * Advances a scroll by scrollStep per draw, then paints the three bands. With viewHeight 1000
    * (scrollStep 20, rest top 700), a scroll nudged to 721 needs 14 draws before upperRect.top
    * reaches 1301, past 1000 plus the 300 band height, which triggers the swap. middleRect then
    * restarts at -300 and moves down until its top is 680, within one step of 700, where all rects
    * snap to rest.
    */
   private void drawBackground(Canvas canvas) {
		
		// update middle rect bounds
		if (bgScrolling) {
			// handle scrolling
			if (Math.abs((int)(viewHeight * bgSplitRatio) - middleRect.top) > scrollStep) { // not yet at rest position

				middleRect.set(middleRect.left, middleRect.top + scrollStep, middleRect.right, middleRect.bottom + scrollStep);
				upperRect.set(upperRect.left, upperRect.top + scrollStep, upperRect.right, upperRect.bottom + scrollStep);
				this.lowerRect.set(lowerRect.left, lowerRect.top + scrollStep, lowerRect.right, lowerRect.bottom + scrollStep);
				
				// A LinearGradient's endpoints are fixed when it is built, so a new one is made
				// each time middleRect moves.
				bgGradient = new LinearGradient(viewWidth/2, middleRect.top, viewWidth/2, middleRect.bottom, stripeColors[nextStripeIndex], stripeColors[stripeIndex], Shader.TileMode.CLAMP);

			} else {
				
				// note not scrolling
				bgScrolling = false;
				
				// reset rects
				upperRect.set(0, viewHeight, viewWidth, viewHeight + viewHeight);
				middleRect.set(0, (int) (viewHeight * bgSplitRatio), viewWidth, viewHeight);
				this.lowerRect.set(0, middleRect.top - viewHeight, viewWidth, middleRect.top);
				
				bgGradient = new LinearGradient(viewWidth/2, middleRect.top, viewWidth/2, middleRect.bottom, stripeColors[nextStripeIndex], stripeColors[stripeIndex], Shader.TileMode.CLAMP);

			}
			
			// check for bounds
			if (upperRect.top > viewHeight + middleRect.height()) { // swap outer rects and advance stripe colors
				
				// After the temp exchange, upperRect is the full-screen rect painted with the new
				// stripeIndex, which equals the old nextStripeIndex, so the visible colour does
				// not jump; middleRect and the other rect restart above the screen.
				this.lowerRect.set(0, 0, viewWidth, viewHeight);
				middleRect.set(0, (int) -(viewHeight * (1f - bgSplitRatio)), viewWidth, 0);
				upperRect.set(0, middleRect.top - viewHeight, viewWidth, middleRect.top);
				//Rect temp for easiest transpose
				Rect temp = this.lowerRect;
				this.lowerRect = upperRect;
				upperRect = temp;
				
				// increment stripe color
				if (stripeIndex == stripeColors.length - 2) {
					
					// Wraps both indices over the ten colours: at 8 they become 9 and 0, at 9 they
					// become 0 and 1, and otherwise both step by one.
					stripeIndex++;
					nextStripeIndex = 0;

				} else if (stripeIndex == stripeColors.length - 1) {
					
					stripeIndex = 0;
					nextStripeIndex = stripeIndex + 1;
					
				} else {
					
					stripeIndex++;
					nextStripeIndex = stripeIndex + 1;

				}
			}
		
		} 
		
		// upperRect takes the current colour and lowerRect the next one, matching the gradient's
		// two ends.
		stripePaint.setColor(stripeColors[stripeIndex]);
		canvas.drawRect(upperRect, stripePaint);
		
		gradientPaint.setShader(bgGradient);
		canvas.drawRect(middleRect, gradientPaint);
		
		stripePaint.setColor(stripeColors[nextStripeIndex]);
		canvas.drawRect(this.lowerRect, stripePaint);
		
	}
   
   /**
    * Returns to the first colour pair and the rest positions and stops any scroll; the rects must
    * already exist, so computeLayout has to have run.
    */
   public void resetBackground() {
		
		// reset stripes and rects for reuse
		stripeIndex = 0;
		nextStripeIndex = stripeIndex + 1;
		upperRect.set(0, viewHeight, viewWidth, viewHeight + viewHeight);
		middleRect.set(0, (int) (viewHeight * bgSplitRatio), viewWidth, viewHeight);
		lowerRect.set(0, middleRect.top - viewHeight, viewWidth, middleRect.top);
		bgGradient = new LinearGradient(viewWidth/2, middleRect.top, viewWidth/2, middleRect.bottom, stripeColors[nextStripeIndex], stripeColors[stripeIndex], Shader.TileMode.CLAMP);
		bgScrolling = false;
		
	}
    
    /**
     * Steps playerFrame up to playerFrameCount and back to 0, flipping playerFrameForward at each
     * end. The flag, not the counter, picks the bitmap, so from the second cycle each of the two
     * shows for three draws. A direction other than 11 to 14 draws nothing.
     */
    private void drawPlayer(final Canvas canvas) {
		
		//PLAYER ANIMATION
		if ( playerFrameForward ){
		   	playerFrame ++;
		   	if( playerFrame == playerFrameCount )
		   		playerFrameForward = false;
	    }else{   	    
	   	    playerFrame --;
	   	    if( playerFrame == 0 )
	   	    	playerFrameForward = true;
	    }
		
		if(engine != null){
			
			Player p = engine.getPlayer();
			spriteRect.set(p.getPosX(),
					p.getPosY(),
					p.getPosX() + p.getWidth(),
					p.getPosY() + p.getHeight());
			
			if(p.getDirection() == 11){
				
				if(playerFrameForward)
				   	canvas.drawBitmap(mouseLeft, null, spriteRect, null);
				else
					canvas.drawBitmap(mouseLeft2, null, spriteRect, null);
				
			}else if(p.getDirection() == 12){
				
				if(playerFrameForward)
			   		canvas.drawBitmap(mouseRight, null, spriteRect, null);
				else
			   		canvas.drawBitmap(mouseRight2, null, spriteRect, null);
				
			}else if(p.getDirection() == 13){
				
				if(playerFrameForward)
			   		canvas.drawBitmap(mouseTop, null, spriteRect, null);
		    	else
			        canvas.drawBitmap(mouseTop2, null, spriteRect, null);
				
			}else if(p.getDirection() == 14){
				
				if(playerFrameForward)
			   		canvas.drawBitmap(mouseBottom, null, spriteRect, null);
				else
					canvas.drawBitmap(mouseBottom2, null, spriteRect, null);
				
			}
		}
	}
    
   /**
    * Uses the same back-and-forth animation with catFrameCount, shared by every piece. Every cell
    * of every lane is scaled into its own bounds, and its edge code chooses the facing.
    */
   private void drawCats(final Canvas canvas) {
		
		//Cat Animation
		if ( catFrameForward ) {
			
		   	catFrame ++;
		   	
		   	if( catFrame == catFrameCount )
		   		catFrameForward = false;
		   	
	    } else {
	    	
	   	    catFrame --;
	   	    
	   	    if( catFrame == 0 )
	   	    	catFrameForward = true;
	    }
		
		// draw cat pieces according to direction
		Vector<Vector<Cell>> lanes = engine.getLanes();
		for (int i = 0; i < lanes.size(); i ++) {
			final Vector<Cell> lane = lanes.get(i);
			for (int j = 0; j < lane.size(); j ++) {
				
				Cell c = lane.get(j);
				
				// determine direction and draw piece
				if (c.getEdge() == 12) {
					
					if(catFrameForward)
				   		canvas.drawBitmap(catRight, null, c.getBounds(), null);
					else
				   		canvas.drawBitmap(catRight2, null, c.getBounds(), null);
					
				} else if (c.getEdge() == 11) {
					
					if(catFrameForward)
				   		canvas.drawBitmap(catLeft, null, c.getBounds(), null);
					else
						canvas.drawBitmap(catLeft2, null, c.getBounds(), null);
					
				} else if (c.getEdge() == 13) {
					
					if(catFrameForward)
						canvas.drawBitmap(catTop, null, c.getBounds(), null);
					else
						canvas.drawBitmap(catTop2, null, c.getBounds(), null);
					
				} else if (c.getEdge() == 14) {
					
					if(catFrameForward)
						canvas.drawBitmap(catBottom, null, c.getBounds(), null);
					else
						canvas.drawBitmap(catBottom2, null, c.getBounds(), null);
					
				}
			}
		}
	}
    
    /**
     * Recomputes geometry on every layout pass, once the view has its final size, because
     * computeLayout reads getWidth and getHeight.
     */
    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b)
    {
    	super.onLayout(change, l, t, r, b);
    	
    	computeLayout();
    }
    
    public void setHighScore(int score){
    	
    	bestText = "BEST : " + score;
    }
    
    /**
     * Fetches the running game loop and casts it to GameController; until this runs, engine is
     * null and onDraw skips the score, cheese, cats and player.
     */
    public void loadGameState(){
    	
    	engine = (GameController)GameManager.getInstance().getGameLoop();
    }
    
    /**
     * Board geometry for callers placing pieces; it stays 0 until computeLayout has run.
     */
    public int getBoxLeft(){
    	return box.left;
    }
    
    public int getBoxTop(){
    	return box.top;
    }
    
    public int getCellWidth(){
    	return cellWidth;
    }
    
    /**
     * Starts a self-reposting task that invalidates the view about every 50 ms, which drives every
     * animation and scroll in onDraw.
     */
    public void startRefresh(){
    	
    	handler.postDelayed(refreshTask, 50);

    }
    
    /**
     * removeCallbacks drops every pending post of refreshTask, and since the task reposts only
     * when it runs, the chain ends.
     */
    public void stopRefresh(){
    	handler.removeCallbacks(refreshTask);
    }
    
    /**
     * A Handler built with no arguments posts to the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable(){
    	public void run(){
    		invalidate();
    		handler.postDelayed(refreshTask, 50);
    	}
    };
}
