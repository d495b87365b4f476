/*
 * Builds a local SQLite table of ingredient names paired with conversion factors and answers
 * substring lookups against it for autocomplete. The constructor opens a writable database through
 * the inner SQLiteOpenHelper subclass. When no database exists yet, the helper's onCreate creates
 * the table and inserts every pair from the static conversions array in one transaction.
 * getMatchingIngredients then runs a LIKE query on the name column and hands back a cursor already
 * moved to its first row. Edits to the array reach an existing install only through onUpgrade,
 * which drops and rebuilds the table when DATABASE_VERSION rises.
 */
package com.gartelor.bakingrecipeconverter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one writable connection to the ingredient database. It is opened in the constructor and
 * released by close(), so an instance should not be queried after close().
 */
public class AutoCompleteDbAdapter
{
	/**
	 * Constants.
	 */
	private static final String DATABASE_NAME = "IngredientComponentsDb";
	/**
	 * SQLiteOpenHelper compares this against the version stored in an existing database. Raising
	 * it triggers onUpgrade, which rebuilds the table from conversions. Editing the array without
	 * raising it leaves installed databases with their old rows. Lowering it reaches the helper's
	 * default onDowngrade, which throws.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Member variables.
	 */
	private final Activity mActivity;
	/**
	 * Owns the connection lifecycle. close() goes through this helper rather than closing mDb
	 * directly.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Fetched once in the constructor and reused by every query. It is closed when the helper is
	 * closed.
	 */
	private SQLiteDatabase mDb;
	
	/**
	 * Constants.
	 */
	private static final String TABLE_NAME = "Ingredient";

	/** Database creation sql statement */
	private static final String TABLE_CREATE = "create table "
			+ TABLE_NAME 
			+ "(_id integer primary key autoincrement, "
			+ "ingredientName text not null, "
			+ "ingredientConversion text not null)";

	/**
	 * Pairs of ingredient name and conversion factor.
	 */
	public static final String[][] conversions =
		{
		 //nuts
		 {"Almonds (nut; natural, raw)", "0.60442626"},
		 {"Almonds (nut; blanched)", "0.612879774"},
		 {"Almonds (nut; dry roasted, salted)", "0.583292475"},
		 {"Almonds (nut; chopped)", "0.496221279"},
		 {"Almonds (nut; flour/meal)", "0.405768678"},
		 {"Almonds (nut; oil roasted, salted)", "0.663600859"},

		 {"Brazil nuts (nut; natural, raw)", "0.562158689"},

		 {"Cashews (nut; natural, raw)", "0.604003584"},
		 {"Cashews (nut; roasted, salted)", "0.616007574"},

		 {"Coconut (nut; flaked)", "0.327573672"},
		 {"Coconut (nut; shredded/desiccated)", "0.330654978"},
		 {"Coconut (nut; flour)", "0.473396791"},

		 {"Hazelnuts (nut; natural, raw)", "0.584011023"},
		 {"Hazelnuts (nut; meal)", "0.48802137"},

		 {"Macadamias (nut; natural, raw)", "0.566385446"},

		 {"Peanuts (nut; natural, raw)", "0.617106531"},

		 {"Pecans (nut; halves, natural, raw)", "0.418448949"},
		 {"Pecans (nut; chopped, natural, raw)", "0.46071652"},

		 {"Pistachios (nut; natural, raw)", "0.634013559"},
		 {"Pistachios (nut; shelled, chopped)", "0.422675706"},

		 {"Walnuts (nut; natural, raw)", "0.455982552"},
		 {"Walnuts (nut; chopped, natural, raw)", "0.494530576"},
		 {"Walnuts (nut; crumbled, natural, raw)", "0.524117876"},
		 {"Walnuts (nut; meal)", "0.401541921"},
		 
		 //nut butters
		{"Peanut butter (nut)", "1.056689266"},
		{"Almond butter (nut)", "1.03555548"},
		{"Brazil nut butter (nut)", "1.03555548"},
		{"Cashew butter (nut)", "1.03555548"},
		{"Mixed nut butter (nut)", "1.03555548"},
		{"Hazelnut butter (nut)", "1.03555548"},

		 //oils
		 {"Avocado oil", "0.908752769"},

		 {"Canola oil", "0.927984513"},

		 {"Coconut oil", "0.913613539"},

		 {"Extra light olive oil", "0.904821884"},
		 {"Extra virgin olive oil", "0.927984513"},

		 {"Grapeseed oil", "0.907991952"},

		 {"Macadamia oil", "0.904018801"},

		 {"Olive oil", "0.909217712"},

		 {"Peanut oil", "0.938340068"},
		 
		 {"Rice bran oil", "0.942566825"},

		 {"Sesame oil", "0.921982518"},

		 {"Soy bean oil", "0.919995942"},

		 {"Sunflower oil", "0.927984513"},

		 {"Vegetable oil", "0.944003922"},

		 //shortening
		 {"Shortening", "0.866485198"},
		 
		 //ghee, i.e. clarified butter
		 {"Ghee (dairy)", "0.932803016"},

		 //butters
		 {"Butter (dairy; unsalted)", "0.956929346"},
		 {"Butter (dairy; salt-reduced)", "0.956929346"},
		 {"Butter (dairy; salted)", "0.956929346"},

		 //margarine
		 {"Margarine (dairy; unsalted)", "0.956929346"},
		 {"Margarine (dairy; salt reduced)", "0.956929346"},
		 {"Margarine (dairy; salted)", "0.956929346"},
  
		 //milk and milk products
		 {"Buttermilk (dairy; low fat)", "1.03555548"},
		 {"Buttermilk (dairy; whole, full fat)", "1.03555548"},

		 {"Milk (dairy; no fat)", "1.044"},
		 {"Milk (dairy; low fat)", "1.03148"},
		 {"Milk (dairy; full fat)", "1.03132"},

		 {"Sweetened condensed milk (dairy)", "1.293387661"},

		 //evaporated milks
		 {"Evaporated milk (dairy; no fat)", "1.08204"},
		 {"Evaporated milk (dairy; low fat)", "1.072"},
		 {"Evaporated milk (dairy; full fat)", "1.06516"},

		 //powdered/dried milks
		 {"Dry instant milk (dairy; no fat)", "0.28741948"},
		 {"Dry instant milk (dairy; low fat)", "0.414222192"},
		 {"Dry instant milk (dairy; full fat)", "0.541024904"},
		 {"Goat milk (dairy)", "1.031328723"},

		 {"Powdered milk (dairy; low fat)", "0.28741948"},
		 {"Powdered milk (dairy; full fat)", "0.541024904"},

		 //cheeses
		 {"Cream cheese (dairy; no fat)", "1.03555548"},
		 {"Cream cheese (dairy; low fat)", "1.013686239"},
		 {"Cream cheese (dairy; full fat)", "0.951020339"},

		 {"Mascarpone cheese (dairy; low fat)", "1.014421695"},
		 {"Mascarpone cheese (dairy; full fat)", "1.056689266"},

		 {"Ricotta cheese (dairy; low fat)", "1.045203513"},
		 {"Ricotta cheese (dairy; full fat)", "1.039782237"},

		 //creams
		 {"Crème fraîche (dairy; low fat)", "1.022875209"},
		 {"Crème fraîche (dairy; full fat)", "1.014421695"},

		 {"Sour cream (dairy; low fat)", "1.022875209"},
		 {"Sour cream (dairy; full fat)", "1.014421695"},

		 {"Pouring cream (dairy; low fat)", "1.022875209"},
		 {"Pouring cream (dairy; full fat)", "1.014421695"},

		 {"Thickened cream (dairy; low fat)", "1.022875209"},
		 {"Thickened cream (dairy; full fat)", "1.014421695"},

		 {"Heavy cream (dairy; low fat)", "1.022875209"},
		 {"Heavy cream (dairy; full fat)", "1.014421695"},

		 {"Whipping cream (dairy; low fat)", "1.022875209"},
		 {"Whipping cream (dairy; full fat)", "1.014421695"},
  
		 {"Double cream (dairy; low fat)", "1.022875209"},
		 {"Double cream (dairy; full fat)", "1.014421695"},

		 //ice creams
		 {"Vanilla ice cream (dairy; low fat)", "0.642467074"},
		 {"Vanilla ice cream (dairy; full fat)", "0.904526011"},
		 {"Vanilla ice cream (dairy; soft serve)", "0.727002215"},

		 {"Chocolate ice cream (dairy; low fat)", "0.642467074"},
		 {"Chocolate ice cream (dairy; full fat)", "0.904526011"},
		 {"Chocolate ice cream (dairy; soft serve)", "0.727002215"},

		 {"Strawberry ice cream (dairy; low fat)", "0.642467074"},
		 {"Strawberry ice cream (dairy; full fat)", "0.904526011"},
		 {"Strawberry ice cream (dairy; soft serve)", "0.727002215"},
		 
		 {"Ice cream (dairy; low fat - all flavors)", "0.642467074"},
		 {"Ice cream (dairy; full fat - all flavors)", "0.904526011"},
		 {"Ice cream (dairy; soft serve - all flavors)", "0.727002215"},
		 
		 //ice cream alternatives
		 {"Sorbet (frozen - all flavors)", "0.886715725"},
		 {"Vanilla sorbet (frozen)", "0.886715725"},
		 {"Chocolate sorbet (frozen)", "0.886715725"},
		 {"Strawberry sorbet (frozen)", "0.886715725"},
		 {"Raspberry sorbet (frozen)", "0.886715725"},
		 {"Blueberry sorbet (frozen)", "0.886715725"},
		 {"Peach sorbet (frozen)", "0.886715725"},
		 {"Mango sorbet (frozen)", "0.886715725"},
		 {"Coconut sorbet (frozen)", "0.886715725"},
		 {"Apple sorbet (frozen)", "0.886715725"},
		 {"Cherry sorbet (frozen)", "0.886715725"},
		 {"Blackberry sorbet (frozen)", "0.886715725"},
		 {"Mixed berry sorbet (frozen)", "0.886715725"},
		 
		 {"Vanilla frozen yogurt (dairy)", "0.735455729"},
		 {"Chocolate frozen yogurt (dairy)", "0.735455729"},
		 {"Plain frozen yogurt (dairy)", "0.735455729"},
		 {"Strawberry frozen yogurt (dairy)", "0.735455729"},
		 {"Raspberry frozen yogurt (dairy)", "0.735455729"},
		 {"Blueberry frozen yogurt (dairy)", "0.735455729"},
		 {"Peach frozen yogurt (dairy)", "0.735455729"},
		 {"Mango frozen yogurt (dairy)", "0.735455729"},
		 {"Coconut frozen yogurt (dairy)", "0.735455729"},
		 {"Apple frozen yogurt (dairy)", "0.735455729"},
		 {"Cherry frozen yogurt (dairy)", "0.735455729"},
		 {"Blackberry frozen yogurt (dairy)", "0.735455729"},
		 {"Mixed berry frozen yogurt (dairy)", "0.735455729"},
		 
		 {"Frozen yogurt (dairy - all flavors)", "0.735455729"},

		 //yogurts
		 {"Plain yogurt (dairy)", "1.056689266"},
		 {"Yogurt (dairy - all flavors)", "1.056689266"},
		 {"Strawberry yogurt (dairy)", "1.056689266"},
		 {"Raspberry yogurt (dairy)", "1.056689266"},
		 {"Blueberry yogurt (dairy)", "1.056689266"},
		 {"Peach yogurt (dairy)", "1.056689266"},
		 {"Vanilla yogurt (dairy)", "1.056689266"},
		 {"Mango yogurt (dairy)", "1.056689266"},
		 {"Coconut yogurt (dairy)", "1.056689266"},
		 {"Apple yogurt (dairy)", "1.056689266"},
		 {"Cherry yogurt (dairy)", "1.056689266"},
		 {"Blackberry yogurt (dairy)", "1.056689266"},
		 {"Mixed berry yogurt (dairy)", "1.056689266"},

		 {"Greek yogurt (dairy; low fat)", "1.183491978"},
		 {"Greek yogurt (dairy; full fat)", "1.183491978"},


		 //replacements for chocolate (carob is a close replacement for chocolate)
		 {"Carob chips", "0.655147345"},
		 {"Carob chocolate", "0.655147345"},
		 {"Carob flour/powder", "0.435355977"},

		 /*
		  * Chocolate items.
		  */
		 {"Cocoa butter", "0.92143304"},
		 {"Cocoa powder", "0.46071652"},


		 {"Dark chocolate (dairy; 45 - 59 % cocoa solids)", "0.722775458"},
		 {"Dark chocolate (dairy; 60 - 69 % cocoa solids)", "0.727002215"},
		 {"Dark chocolate (dairy; 70 - 85 % cocoa solids)", "0.731228972"},

		 {"Milk chocolate (dairy)", "0.710095187"},

		 {"White chocolate (dairy)", "0.718548701"},

		 {"Dark chocolate chips (dairy)", "0.718548701"},
		 {"Milk chocolate chips (dairy)", "0.718548701"},
		 {"White chocolate chips (dairy)", "0.718548701"},

		 //eggs
		 {"Chicken egg (whole)", "1.027101966"},
		 {"Chicken egg (white)", "1.031328723"},
		 {"Chicken egg (yolk)", "1.022875209"},
		 {"Chicken egg (dried/powdered)", "0.35927435"},

		 {"Duck egg (whole)", "1.027101966"},
		 
		 {"Goose egg (whole)", "1.027101966"},
		 
		 {"Quail egg (whole)", "1.027101966"},

		 {"Turkey egg (whole)", "1.027101966"},

		 //spices
		 {"Cinnamon (spice; ground)", "0.527499281"},
		 {"Cloves (spice; ground)", "0.439582735"},
		 {"Allspice (spice; ground)", "0.405768678"},
		 {"Ginger (spice; ground)", "0.351666188"},
		 {"Nutmeg (spice; ground)", "0.473396791"},
   
		 {"Lemon (fruit; zest)", "0.405679513"},
		 {"Lime (fruit; zest)", "0.405679513"},
		 {"Orange (fruit; zest)", "0.405679513"},

		 {"Lemon (fruit; candied peel)", "0.31700678"},
		 {"Lime (fruit; candied peel)", "0.31700678"},
		 {"Orange (fruit; candied peel)", "0.31700678"},
		 
		 {"Lemon (fruit; juice)", "1.028"},
		 {"Lime (fruit; juice)", "1.02288"},
		 {"Orange (fruit; juice)", "1.04824"},

		 {"Apples (fruit; juice)", "1.04824"},
		 {"Apples (fruit; chopped)", "0.507210848"},
		 {"Apples (fruit; sliced)", "0.760816271"},

		 {"Banana (fruit; mashed)", "1.04"},

		 {"Pear (fruit; juice)", "1.04824"},
		 {"Pear (fruit; chopped)", "0.507210848"},
		 {"Pear (fruit; sliced)", "0.760816271"},

		 {"Strawberries (fruit; whole, raw)", "0.608653017"},
		 {"Strawberries (fruit; frozen, unsweetened)", "0.6298"},
		 {"Strawberries (fruit; pureed)", "0.98"},

		 {"Blueberries (fruit; whole, raw)", "0.625560045"},
		 {"Blueberries (fruit; frozen, unsweetened)", "0.655147345"},
		 {"Blueberries (fruit; dried, sweetened)", "0.67628113"},

		 {"Blackberries (fruit; whole, raw)", "0.608"},
		 {"Blackberries (fruit; frozen, unsweetened)", "0.63824"},

		 {"Cranberries (fruit; whole, raw)", "0.422675706"},		 
		 {"Cranberries (fruit; dried, sweetened)", "0.507210848"},

		 {"Cherries (fruit; whole, raw, with pits)", "0.43536"},
		 {"Cherries (fruit; whole, raw, without pits)", "0.65516"},
		 {"Cherries (fruit; frozen, unsweetened)", "0.65516"},
		 {"Cherries (fruit; glacé, candied)", "0.401541921"},

		 {"Boysenberries (fruit; frozen, unsweetened)", "0.55792"},
		 
		 {"Gooseberries (fruit; whole, raw)", "0.634"},
		 
		 {"Goji berries (fruit; dried)", "0.467986542"},
		 
		 {"Raspberries (fruit; whole, raw)", "0.549351615"},
		 {"Raspberries (fruit; frozen, unsweetened)", "0.62530644"},

		 {"Passionfruit (fruit; pulp, raw)", "0.997514667"},
		 {"Mango (fruit; pulp, raw)", "1.121062776"},

		 {"Pineapple (fruit; juice)", "1.056689266"},
		 {"Pineapple (fruit; crushed)", "0.951020339"},

		 //dried fruits
		 {"Raisins (fruit; dried, seedless, packed)", "0.697414915"},
		 {"Raisins (fruit; dried, seedless, lightly packed)", "0.612879774"},

		 {"Sultanas (fruit; dried, seedless, packed)", "0.697414915"},
		 {"Sultanas (fruit; dried, seedless, lightly packed)", "0.634013559"},

		 {"Currants (fruit; dried, seedless, packed)", "0.697414915"},
		 {"Currants (fruit; dried, seedless, lightly packed)", "0.634013559"},

		 //items usually used in desserts but most often considered vegetables
		 {"Carrot (grated)", "0.528344633"},
		 {"Sweet potato (grated)", "0.634013559"},
		 
		 //flours and grains
		 {"Flour (grain; plain, all purpose)", "0.577983"},
		 {"Flour (grain; self raising)", "0.577983"},
		 
		 {"Flour (grain; bread)", "0.539219"},
		 {"Flour (grain; cake)", "0.493258"},
		 {"Flour (grain; cornflour maize, cornstarch)", "0.67627"},
		 {"Flour (grain; pastry)", "0.479306"},
		 {"Flour (grain; potato)", "0.676281"},
		 {"Flour (grain; whole wheat)", "0.544349"},

		 {"Oats (grain; rolled)", "0.392573"},

		 {"Corn bran (grain)", "0.325460294"},
		 {"Corn grain kernels (grain)", "0.70586843"},
		 {"Cornmeal (grain)", "0.718548701"},
		 
		{"Semolina (grain)", "0.710095187"},
		
		 {"Rice (grain; puffed)", "0.128"},
		{"Rice (grain; white, long, uncooked, dry)", "0.845351413"},		
		{"Rice (grain; white, medium, uncooked, dry)", "0.824217627"},
		{"Rice (grain; white, short/round, uncooked, dry)", "0.781950057"},
		{"Rice (grain; brown, medium, uncooked, dry)", "0.803083842"},
		
		 //seeds
		 {"Poppy seeds (seed; dried)", "0.594789254"},
		 {"Chia seeds (seed; dried)", "0.687989247"},
		 {"Sesame seeds (seed; dried)", "0.634013559"},
		 {"Sesame seeds (seed; toasted/roasted)", "0.541024904"},

		 {"Sunflower seeds (seed; dried)", "0.591745989"},
		 {"Sunflower seeds (seed; toasted/roasted)", "0.549478418"},

		 {"Pumpkin seeds (seed; pepitas, dried)", "0.545251661"},
		 {"Pumpkin seeds (seed; pepitas, toasted/roasted)", "0.498757333"},

		 	/*
		 	 * All Sugars
		 	 */
		 {"Sugar (brown, lightly packed)", "0.877223"},
		 {"Sugar (brown, packed)", "0.970041"},
		 {"Sugar (caster)", "0.95102"},
		 {"Sugar (powdered/icing/confectioner)", "0.504954"},
		 {"Sugar (raw)", "1.056689"},
		 {"Sugar (white)", "0.842068"},
		 
		 {"Golden syrup (syrup)", "1.399057"},
		 {"Glucose syrup (syrup)", "1.368793007"},
		 {"Glycerine (syrup)", "1.259"},
		 {"Honey (syrup)", "1.437917"},
		 {"Light corn syryp (syrup)", "1.368793007"},
		 {"Malt extract (syrup)", "1.343601535"},
		 {"Maple syrup (syrup)", "1.338402624"},
		 {"Molasses (syrup)", "1.458400257"},
		 {"Rice malt syrup (syrup)", "1.343601535"},
		 {"Simple syrup (syrup)", "1.368793007"},
		 
		 {"Lemon curd (fruit spread)", "0.944"},
		 {"Lime curd (fruit spread)", "0.944"},
		 {"Orange curd (fruit spread)", "0.944"},
		 
		 {"Apricot jam (fruit spread)", "1.373696045"},
		 {"Blueberry jam (fruit spread)", "1.373696045"},
		 {"Fig jam (fruit spread)", "1.373696045"},
		 {"Strawberry jam (fruit spread)", "1.373696045"},
		 {"Raspberry jam (fruit spread)", "1.373696045"},
		 {"Orange marmalade (fruit spread)", "1.373696045"},
		 {"Cherry preserve (fruit spread)", "1.373696045"},
		 {"Mango preserve (fruit spread)", "1.373696045"},
		 {"Apple preserve (fruit spread)", "1.373696045"},
		 {"Plum preserve (fruit spread)", "1.373696045"},
		 {"Peach preserve (fruit spread)", "1.373696045"},

		 // extracts/essences/ancillaries
		 {"Vanilla extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Vanilla paste (ancillary; extract)", "0.879165469"},

		 {"Almond extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Aniseed extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Brandy extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Chocolate extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Coconut extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Coffee extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Lemon extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Orange extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Parisian extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Peppermint extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Rosewater extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Rum extract (ancillary; essence, alcohol-based)", "0.852099817"},
		 {"Strawberry extract (ancillary; essence, alcohol-based)", "0.852099817"},

		 {"Gelatin (ancillary; dried powder)", "0.624873199"},
		 
		 {"Baking powder (ancillary; dried powder)", "0.940803"},
		 {"Baking/bicarbonate soda (ancillary; dried powder)", "1.268499"},
		 {"Cream of tartar (ancillary; dried powder)", "0.655391"},
		 {"Salt (ancillary)", "1.205074"},
		 {"Yeast (ancillary; dried powder)", "0.665962"},

		 //assorted others
		 {"Water", "1"},
		 
		 {"Marshmallows (medium)", "0.384"},

		 {"Coconut cream", "0.94421695"},
		 {"Coconut milk", "0.955247096"},
		 {"Coconut water", "1.014421695"},

		 {"Instant coffee", "0.2331699"},
		
		 //liqueurs and spirits
		 {"Grenadine (alcohol)", "1.18"},
		 {"Creme de cassis (alcohol)", "1.18"},
		 {"Anisette (alcohol)", "1.175"},
		 {"Crème de noyaux (alcohol)", "1.165"},
		 {"Creme de almond (alcohol)", "1.16"},
		 {"Creme de banana (alcohol)", "1.14"},
		 {"Creme de cacao (alcohol)", "1.14"},
		 {"White crème de cacao (alcohol)", "1.14"},
		 {"Coffee liqueur (alcohol)", "1.13"},
		 {"Parfrait d’amour (alcohol)", "1.13"},
		 {"Cherry liqueur (alcohol)", "1.12"},
		 {"Green crème de menthe (alcohol)", "1.12"},
		 {"Strawberry liqueur (alcohol)", "1.12"},
		 {"White crème de menthe (alcohol)", "1.12"},
		 {"Blue curacao (alcohol)", "1.11"},
		 {"Galliano (alcohol)", "1.11"},
		 {"Amaretto (alcohol)", "1.1"},
		 {"Blackberry liquor (alcohol)", "1.1"},
		 {"Apricot liquor (alcohol)", "1.09"},
		 {"Tia Maria / Kahlua (alcohol)", "1.09"},
		 {"Triple sec (alcohol)", "1.09"},
		 {"Drambuie (alcohol)", "1.08"},
		 {"Frangelico (alcohol)", "1.08"},
		 {"Orange Curacao (alcohol)", "1.08"},
		 {"Campari (alcohol)", "1.06"},
		 {"Apricot brandy (alcohol)", "1.06"},
		 {"Blackberry brandy (alcohol)", "1.06"},
		 {"Cherry brandy (alcohol)", "1.06"},
		 {"Peach brandy (alcohol)", "1.06"},
		 {"Yellow Chartreuse (alcohol)", "1.06"},
		 {"Bailey’s Irish Cream (alcohol)", "1.057"},
		 
		 {"Midori Melon Liquor (alcohol)", "1.05"},
		 {"Rock and Rye (alcohol)", "1.05"},
		 
		 {"Benedictine (alcohol)", "1.04"},
		 {"Brandy (alcohol)", "1.04"},
		 {"Cherry liquor (alcohol)", "1.04"},
		 {"Cointreau (alcohol)", "1.04"},
		 {"Kummel (alcohol)", "1.04"},
		 {"Peach liqueur (alcohol)", "1.04"},
		 {"Peppermint schnapps (alcohol)", "1.04"},
		 {"Sloe gin (alcohol)", "1.04"},
		 
		 {"Tonic Water, Indian Tonic Water", "1.031"},
		 
		 {"Green Chartreuse  (alcohol)", "1.01"},
		 
		 {"Tuaca (alcohol)", "0.98"},
		 
		 {"Southern Comfort (alcohol)", "0.97"},
		 
		 {"Vodka (40 %, alcohol)", "0.916"},
		 
		 {"Absinthe (alcohol)", "0.89"},
		 
		 {"Everclear (75 %, alcohol)", "0.84"},
		 {"Everclear (95 %, alcohol)", "0.8"}
		};

	/**
	 * Constructor. Opens a writable connection to the ingredient database.
	 * @param activity the activity used as the database context
	 */
	public AutoCompleteDbAdapter(Activity activity)
	{
		// The activity serves only as the Context the helper needs to locate and open the database
		// file.
		mActivity = activity;
		
		// Creating the helper does not open anything yet. The file is opened or created by the
		// getWritableDatabase call that follows.
		mDbHelper = new DatabaseHelper(mActivity);
		// The first call on a device runs DatabaseHelper.onCreate, so the first construction also
		// creates the table and performs all the inserts before returning. A later call with a
		// higher DATABASE_VERSION runs onUpgrade instead. If the file cannot be opened, the
		// exception comes out of the constructor.
		mDb = mDbHelper.getWritableDatabase();		
	}

	/**
	 * Helper method that can be called by the auto complete text view.
	 * Closes the database connection and db helper.
	 */
	public void close() { mDbHelper.close(); }

	/**
	 * Helper method that can be called by the auto complete text view.
	 * 
	 * @param constraint text the ingredient name must contain, or null for all ingredients
	 * @return a cursor positioned on the first match, or null if the query failed
	 * @throws SQLException
	 */
	public Cursor getMatchingIngredients(String constraint) throws SQLException
	{
		//create the selection sql statement
		String selectStmt = "SELECT _id, ingredientName, ingredientConversion FROM Ingredient"; 
		// A null array is accepted by rawQuery when the statement has no placeholders, which is
		// the unfiltered case.
		String[] selectionArgs = null;
		
		
		// A null constraint returns every row. An empty or whitespace-only constraint also returns
		// every row, because trimming leaves "%%", which matches any non-null name.
		if (constraint != null)
		{
			// The filtered statement has exactly one placeholder, so the array holds one value.
			selectionArgs = new String[1];
			
			// Wraps the trimmed text in wildcards so it matches anywhere in the name. For example,
			// " alm " becomes "%alm%". SQLite's LIKE ignores ASCII case by default, so this
			// matches "Almonds (nut; natural, raw)", "Almond butter (nut)" and "Almond extract
			// (ancillary; essence, alcohol-based)".
			constraint = '%' + constraint.trim() + '%';
			
			// The user's text is bound to the placeholder as a value instead of being pasted into
			// the SQL. This keeps quotes in ingredient searches from breaking the statement.
			selectStmt += " WHERE ingredientName LIKE ?";
			
			// This is the wildcard-wrapped value bound to the single placeholder.
			selectionArgs[0] = constraint;
		}
		
		// Stays null when the query throws, and that null is what the caller receives.
		Cursor cursor = null;
		
		// Only the query and the cursor positioning are guarded. Any exception type other than
		// SQLException still propagates to the caller.
		try
		{
			// There is no ORDER BY, so the order of matches is whatever SQLite produces rather
			// than something this code fixes. Callers that need alphabetical suggestions have to
			// sort them themselves.
			cursor = mDb.rawQuery
			(
				selectStmt,		//String sql
				selectionArgs	//String[] selectionArgs
			);
					
			// moveToFirst returns false when nothing matched, but the empty cursor is still
			// returned. Callers must test the row count, not null, to detect "no matches".
			if(cursor != null)
				cursor.moveToFirst();
		}
		catch(SQLException sqlException)
		{
			// A failed query is reported as a null cursor rather than an exception. Callers
			// therefore need a null check in addition to the empty-result check.
			cursor = null;
		}

		// The caller owns the returned cursor and is responsible for closing it. This adapter
		// keeps no reference to it.
		return cursor;
	}

	/**
	 * Fills the table with all conversions in a single transaction.
	 */
	private void populateWithData(SQLiteDatabase db)
	{
		// The finally block guarantees endTransaction runs even if an insert throws. If
		// setTransactionSuccessful was not reached, none of the inserts are committed, so the
		// table is not left partly filled by this method.
		try
		{
			//begin database operation
			db.beginTransaction();

			// A single ContentValues is reused for every row. Each put on the same two keys
			// overwrites the previous pair, so every insert sees only the current ingredient.
			ContentValues contentValues = new ContentValues();

			// Rows go in array order. On a freshly created table the autoincrement _id therefore
			// follows array position: "Almonds (nut; natural, raw)" gets _id 1, the next entry 2,
			// and so on.
			for (String[] ingredientConversion : conversions)
			{
				// Element 0 of each pair is the display name that the LIKE query searches.
				contentValues.put("ingredientName", ingredientConversion[0]);
				// Element 1 is stored as the text it is written in, for example "0.60442626", in a
				// column declared text. Nothing here parses it, so readers of ingredientConversion
				// must convert it to a number themselves.
				contentValues.put("ingredientConversion", ingredientConversion[1]);
				// The third argument is the column SQLite fills with NULL only when the values are
				// empty, which never happens here because both keys are always set. insert signals
				// a failed row by returning -1 rather than throwing, so such a row neither stops
				// the loop nor prevents the commit.
				db.insert(TABLE_NAME, "ingredientName", contentValues);
			}

			// Marks the transaction for commit. Every insert must finish before this line is
			// reached for endTransaction to keep the rows.
			db.setTransactionSuccessful();
		}
		finally
		{
			//end database operation
			db.endTransaction();
		}
	}
	
	/**
	 * A non-static inner class, so each helper holds its adapter. That is what lets onCreate call
	 * the outer populateWithData with the database handle it is given.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * The null factory means queries use the platform's default cursor implementation. The
		 * name and version constants decide which file is opened and whether onUpgrade runs.
		 */
		DatabaseHelper(Context context)
		{
			//context, name, factory, version
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when getWritableDatabase finds no existing database. Later constructions skip
		 * it, so the conversions array is not re-inserted on each launch.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The table must exist before populateWithData inserts into it. Reversing these two
			// steps would make every insert fail.
			db.execSQL(TABLE_CREATE);
			
			// Uses the db passed in rather than mDb, because mDb is only assigned after
			// getWritableDatabase returns, and this call happens while it is still running.
			populateWithData(db);
		}

		/**
		 * Runs when the stored version is lower than DATABASE_VERSION, for example 1 stored and 2
		 * in code. No per-version migration steps are kept.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Drops the whole table, discarding every existing row along with its _id values. IF
			// EXISTS lets the rebuild proceed even when the table is already missing.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			
			// Recreates the table and reloads it from the current conversions array. This is the
			// only path by which array edits reach an existing install.
			onCreate(db);
		}
	}
}
