/*
 * Decodes the icon bitmaps for all 24 theme categories, plus a clock icon and a life icon, from
 * app resources into one process-wide shared instance, and returns them by theme and id. Building
 * the instance calls loadIcons, which fills only the NORMAL slot of each [category][id] entry.
 * getIconVariant then uses categoryIndex to turn a Theme into the first array index. ERROR and
 * WARNING bitmaps are made on first request by tinting the NORMAL one, and are stored back into
 * the same array. Callers get the cache through getInstance, which builds it on first use;
 * peekInstance reads it without building it.
 */
package app.bitmaps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.telnotia.sudoku.free.R;

import app.model.Theme;

/**
 * Holds every icon in memory once loadIcons has finished, so each getIcon call is an array lookup
 * and never reads a resource.
 */
public class IconCache {
	/**
	 * Volatile is needed for the double-checked locking in getInstance: it makes a thread that
	 * sees a non-null reference also see the fully built object.
	 */
	public static volatile IconCache instance;	
	/**
	 * Set by loadIcons during construction and read back through getClockIcon.
	 */
	public Bitmap clockIcon;	
	/**
	 * Set by loadIcons and returned by getLifeIcon. It stays null if the resource fails to decode.
	 */
	public Bitmap lifeIcon;
	
	/**
	 * Each ordinal is the third array index, and the code reads index 0 as the untinted source, so
	 * NORMAL must stay first.
	 */
	public enum BitmapVariant {
		NORMAL,
		ERROR,
		WARNING
	};
	
	// [category][icon id][variant]; only the NORMAL variant is loaded up front
	public Bitmap[][][] icons = new Bitmap[24][10][BitmapVariant.values().length];
	
	/**
	 * Used by loadIcons to reach resources. Only the context passed on the first getInstance call
	 * is ever stored.
	 */
	public final Context context;
		
	
	/**
	 * All decoding happens here, on the calling thread, before the constructor returns: 216 theme
	 * icons plus the extra resources.
	 */
	public IconCache(Context context) {
		this.context = context;
		
		loadIcons();
	}
	
	/**
	 * The context argument matters only on the call that creates the instance. Later calls ignore
	 * it and return the existing cache.
	 */
	public static final IconCache getInstance(Context context) {
		// The unsynchronized first check skips the lock once the instance exists. The second
		// check, inside the lock, stops two threads that both saw null from each building a cache.
		if(instance == null) {
			synchronized(IconCache.class) {
				if(instance == null)
					instance = new IconCache(context);
			}
		}

		// Every caller gets the same object, whichever thread created it.
		return instance;
	}
	
	/**
	 * Returns null until getInstance has run once, so callers must handle null.
	 */
	public static final IconCache peekInstance() {
		return instance;
	}

	
	/**
	 * Plain accessor; nothing is decoded here.
	 */
	public Bitmap getLifeIcon() {
		return this.lifeIcon;
	}
	
	/**
	 * Returns a new bitmap and leaves src unchanged. getIconVariant stores the result so that each
	 * tinted variant is built at most once per slot.
	 */
	public final Bitmap tint(Bitmap src, int color) {
	  // The copy has the same width, height and pixel config as the source, so a tinted icon is
	  // drawn at the same size as the normal one.
	  Bitmap dest = Bitmap.createBitmap(
	  		src.getWidth(),
	  		src.getHeight(),
	  		src.getConfig()
        );
	
	  Paint paint = new Paint();
	  // LightingColorFilter multiplies each RGB channel by the matching channel of color divided
	  // by 255, then adds the RGB of the second argument, and leaves alpha unchanged. With color
	  // RED and add 1, a pixel (200,150,100) becomes (200,0,1).
	  LightingColorFilter filter = new LightingColorFilter(color, 1);
	  paint.setColorFilter(filter);
	  Canvas canvas = new Canvas(dest);
	  // Drawing at 0,0 onto a canvas of the same size covers the whole destination with the
	  // filtered source.
	  canvas.drawBitmap(src, 0, 0, paint);
	  
	  return dest;
	}	

	/**
	 * Maps each Theme to the row of icons that loadIcons fills for it. The numbers must match the
	 * index values used in loadIcons, or a theme will show another theme's pictures. A null theme
	 * throws NullPointerException, because Java switch on an enum does that.
	 */
	public final int categoryIndex(Theme theme) {
		switch(theme) {
			case FRUITS:		return 0;
			case ANIMALS:		return 1;
			case GEOMETRY:		return 2;
			case FAST_FOOD:		return 3;
			case ECOLOGY:		return 4;
			case TOWN:			return 5;
			case BODY:			return 6;
			case WEATHER:		return 7;
			case SCHOOL:		return 8;
			case ORIGAMI:		return 9;
			case GAMES:			return 10;
			case LAND:			return 11;
			case AUTO:			return 12;
			case SPACE:			return 13;
			case ANIMALS2:		return 14;
			case BALLS:			return 15;
			case CASINO:		return 16;
			case ALIEN:			return 17;
			case FLAGS:			return 18;
			case INSECTS:		return 19;
			case HATS:			return 20;
			case FLOWERS:		return 21;
			case SHOES:			return 22;
			case PEOPLE:		return 23;			
		}
		
		// Any theme not listed above falls back to row 0, so it gets the fruit icons instead of an
		// error.
		return 0;
	}

	/**
	 * Shortcut for the untinted icon. It throws IllegalStateException if that slot was never
	 * decoded.
	 */
	public Bitmap getIcon(Theme theme, int id) {
		return getIconVariant(theme, id, BitmapVariant.NORMAL);
	}

	/**
	 * Valid ids are 1 to 9, because loadIcons fills only those slots. Id 0 is left empty, and any
	 * id outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public Bitmap getIconVariant(Theme theme, int id, BitmapVariant variant) { 		
		// i picks the variant slot and category picks the theme row; for example, ANIMALS with
		// ERROR gives [1][id][1].
		int		i = variant.ordinal(),
		   category = categoryIndex(theme);
		

		// A non-null entry is returned at once, so tinting happens only on the first request for
		// each category, id and variant.
		if(this.icons[category][id][i] == null) {
			if(variant == BitmapVariant.NORMAL) {
				// A missing NORMAL bitmap cannot be rebuilt, because it is the source for every
				// other variant. This also fires when decodeResource returned null for that
				// resource.
				throw new IllegalStateException("Missing bitmaps for type " + theme);
			} else {
				// Tinted variants are created lazily from the normal bitmap
				switch(variant) {
					case ERROR:
						// Multiplying by RED keeps the red channel and clears green and blue
						// before the +1 blue offset. For example, (200,150,100) becomes (200,0,1).
						this.icons[category][id][i] = tint(this.icons[category][id][0], Color.RED);
						break;
					
					case WARNING:
						// Multiplying by BLUE keeps only the blue channel and then adds 1 to it.
						// For example, (200,150,100) becomes (0,0,101).
						this.icons[category][id][i] = tint(this.icons[category][id][0], Color.BLUE);
						break;
				}
			}
		}
		
		// Returns the cached bitmap itself, not a copy, so every caller shares the same Bitmap
		// object.
		return this.icons[category][id][i];
	}

	/**
	 * Returns the bitmap decoded in loadIcons, or null if decoding failed.
	 */
	public Bitmap getClockIcon() {
		return this.clockIcon;		
	}
	
	/**
	 * Each call decodes fresh bitmaps into the clock and life fields and into slot [row][1..9][0]
	 * of every row. ERROR and WARNING entries that were already built are not cleared by this
	 * method.
	 */
	public final void loadIcons() {
		// One Resources lookup serves every decode below.
		Resources res = this.context.getResources();

		// The options argument is null, so each decode uses the platform defaults for density
		// scaling and pixel config.
		this.clockIcon = BitmapFactory.decodeResource(res, R.drawable.clock, null);
		
		BitmapFactory.decodeResource(res, R.drawable.square, null);
		BitmapFactory.decodeResource(res, R.drawable.coins,  null);

		// Decoded in the same pass as the clock icon, so both are ready by the time the
		// constructor returns.
		this.lifeIcon = BitmapFactory.decodeResource(res, R.drawable.life, null);


		// Fruits
		int index = 0;
		// Row 0 matches FRUITS in categoryIndex. Slot [0][0][0] stays null, so id 0 is never a
		// valid icon in any row.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.fruit1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.fruit2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.fruit3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.fruit4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.fruit5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.fruit6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.fruit7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.fruit8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.fruit9, null);

		// Animals
		index = 1;
		// Row 1 matches ANIMALS in categoryIndex. Each id from 1 to 9 gets its own drawable, and
		// the id equals the number in the resource name.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.an1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.an2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.an3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.an4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.an5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.an6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.an7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.an8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.an9, null);

		// Geometry
		index = 2;
		// Row 2 matches GEOMETRY in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.geo1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.geo2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.geo3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.geo4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.geo5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.geo6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.geo7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.geo8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.geo9, null);

		// Food
		index = 3;
		// Row 3 matches FAST_FOOD in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.food1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.food2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.food3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.food4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.food5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.food6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.food7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.food8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.food9, null);

		// Ecology
		index = 4;
		// Row 4 matches ECOLOGY in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.eco1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.eco2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.eco3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.eco4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.eco5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.eco6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.eco7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.eco8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.eco9, null);

		// Town
		index = 5;
		// Row 5 matches TOWN in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.town1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.town2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.town3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.town4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.town5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.town6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.town7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.town8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.town9, null);

		// Body
		index = 6;
		// Row 6 matches BODY in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.body1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.body2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.body3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.body4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.body5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.body6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.body7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.body8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.body9, null);

		// Weather
		index = 7;
		// Row 7 matches WEATHER in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.weather1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.weather2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.weather3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.weather4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.weather5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.weather6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.weather7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.weather8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.weather9, null);

		// School
		index = 8;
		// Row 8 matches SCHOOL in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.school1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.school2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.school3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.school4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.school5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.school6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.school7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.school8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.school9, null);

		// Origami
		index = 9;
		// Row 9 matches ORIGAMI in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.origami1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.origami2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.origami3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.origami4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.origami5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.origami6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.origami7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.origami8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.origami9, null);

		// Games
		index = 10;
		// Row 10 matches GAMES in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.games1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.games2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.games3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.games4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.games5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.games6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.games7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.games8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.games9, null);

		// Land
		index = 11;
		// Row 11 matches LAND in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.land1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.land2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.land3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.land4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.land5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.land6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.land7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.land8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.land9, null);

		// Transport
		index = 12;
		// Row 12 is the row categoryIndex returns for AUTO, so these transp drawables are what
		// AUTO shows.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.transp1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.transp2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.transp3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.transp4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.transp5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.transp6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.transp7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.transp8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.transp9, null);

		// Space
		index = 13;
		// Row 13 matches SPACE in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.space1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.space2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.space3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.space4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.space5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.space6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.space7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.space8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.space9, null);

		// More animals
		index = 14;
		// Row 14 is the row categoryIndex returns for ANIMALS2. It is kept apart from row 1 and
		// uses the anim drawables, not the an ones.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.anim1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.anim2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.anim3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.anim4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.anim5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.anim6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.anim7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.anim8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.anim9, null);

		// Balls
		index = 15;
		// Row 15 matches BALLS in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.ball1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.ball2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.ball3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.ball4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.ball5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.ball6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.ball7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.ball8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.ball9, null);

		// Casino
		index = 16;
		// Row 16 matches CASINO in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.casino1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.casino2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.casino3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.casino4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.casino5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.casino6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.casino7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.casino8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.casino9, null);

		// Aliens
		index = 17;
		// Row 17 matches ALIEN in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.alien1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.alien2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.alien3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.alien4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.alien5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.alien6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.alien7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.alien8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.alien9, null);

		// Flags
		index = 18;
		// Row 18 matches FLAGS in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.flag1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.flag2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.flag3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.flag4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.flag5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.flag6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.flag7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.flag8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.flag9, null);

		// Insects
		index = 19;
		// Row 19 matches INSECTS in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.insect1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.insect2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.insect3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.insect4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.insect5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.insect6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.insect7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.insect8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.insect9, null);

		// Hats
		index = 20;
		// Row 20 matches HATS in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.hat1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.hat2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.hat3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.hat4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.hat5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.hat6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.hat7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.hat8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.hat9, null);

		// Flowers
		index = 21;
		// Row 21 matches FLOWERS in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.flower1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.flower2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.flower3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.flower4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.flower5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.flower6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.flower7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.flower8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.flower9, null);

		// Shoes
		index = 22;
		// Row 22 matches SHOES in categoryIndex.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.shoes1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.shoes2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.shoes3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.shoes4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.shoes5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.shoes6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.shoes7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.shoes8, null);
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.shoes9, null);

		// People
		index = 23;
		// Row 23 is the last row of the 24-row array and matches PEOPLE in categoryIndex. A new
		// theme would need a larger first dimension, a new case, and a block here.
		this.icons[index][1][0] = BitmapFactory.decodeResource(res, R.drawable.people1, null);
		this.icons[index][2][0] = BitmapFactory.decodeResource(res, R.drawable.people2, null);
		this.icons[index][3][0] = BitmapFactory.decodeResource(res, R.drawable.people3, null);
		this.icons[index][4][0] = BitmapFactory.decodeResource(res, R.drawable.people4, null);
		this.icons[index][5][0] = BitmapFactory.decodeResource(res, R.drawable.people5, null);
		this.icons[index][6][0] = BitmapFactory.decodeResource(res, R.drawable.people6, null);
		this.icons[index][7][0] = BitmapFactory.decodeResource(res, R.drawable.people7, null);
		this.icons[index][8][0] = BitmapFactory.decodeResource(res, R.drawable.people8, null);
		// This is the last decode. After it, every NORMAL slot from [0][1] to [23][9] holds
		// whatever decodeResource returned, which is null only if that resource could not be
		// decoded.
		this.icons[index][9][0] = BitmapFactory.decodeResource(res, R.drawable.people9, null);
	}
}
