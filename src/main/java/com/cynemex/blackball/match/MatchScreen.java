package com.cynemex.blackball.match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cynemex.blackball.ScreenState;
import com.cynemex.blackball.carousel.BackdropRenderer;
import com.cynemex.blackball.engine.GameThread;
import com.cynemex.blackball.engine.MatchConfig;
import com.cynemex.blackball.geometry.Geometry;
import com.cynemex.blackball.save.SaveManager;

import java.util.Date;

/**
 * MatchScreen correspond à l'activité de gestion de l'action (la partie).
 * 
 * Il correspond donc en même temps à la vue et au controlleur.
 * 
 * Le GameThread tourne en arrière plan et correspond au modèle, 
 * qui ne contient pas d'affichage propre mais seulement des variables 
 * de status (position des joueurs, scores, etc...).
 */

public class MatchScreen implements Screen{

	/* Objets graphiques du jeu */
	private BackdropRenderer terrainGrid; //Grille du terrain de jeu, contient différentes parties du terrain redimensionnable
	private BackdropRenderer statsGrid; //Grille supperposée sur la grille de terrain à la fin d'un match, pour montrer le tableau de scores
	private Sprite playerSprite; //Sprite représentant l'avatar du joueur
	private Sprite opponentSprite; //le sprite représentant l'avatar de l'adversaire
	/**
	 * Set to TerrainSelect when leaving, and never set back to Partie in this class.
	 */
	private ScreenState state = ScreenState.Partie; // état de l'écran (en cours, retour au choix du terrain)
	
	private Boolean layoutReady = false;
	/**
	 * False until a frame with no finger down.
	 */
	private boolean touchReleased = false;
	/**
	 * Set once the results have been shown with no finger down; it gates leaving the results.
	 */
	private boolean finishArmed = false;

	// Tailles variables des avatars
	private float avatarWidth = -1, avatarHeight = -1, 
				ballWidth = -1, ballHeight = -1, 
				arrowWidth = -1, arrowHeight = -1, 
				arrowOffsetX = -1, arrowOffsetY = -1;
	
	
	// NOTE IMPORTANTE: the 'y' origin is bottom-left on the engine, and top-left on the screen. 
	// so when rendering the screen, we'll need to take that into concideration.

	private long lastTickTime = 0;
	private int auraAngle = 0;	
	/**
	 * Frame counter for the goal animation, from 0 to 151.
	 */
	private float countdownStep = 0;
	private boolean paused = false, countdownRunning = false, 
			musicTogglePressed = false, soundTogglePressed = false, 
			helpTogglePressed = false, helpVisible = false;

	private final MatchConfig settings; //La config de la partie courante

	/* Dimensions calculées pour afficher le terrain de manière convenable, 
	   Ce sont les dimensions de l'écran de la tablette elle même */
	private int screenWidth, screenHeight;

	/* Dimensions et offsets du terrain (vue) */
	private int terrainOffsetX, terrainOffsetY; // remplissent l'espace vide sur l'écran après réadaptation de l'échelle
	/**
	 * Pixels per engine unit on each axis.
	 */
	private float scaleX, scaleY;

	/* Dimensions et positions de certains objets sur l'écran */
	private int joystickX, joystickY, controllerX, controllerY, // position des boutons du controlleur
			joystickMinRadius, joystickMaxRadius, controllerRadius; // dimensions des boutons du joystick

	// Les sprites de certains objets graphiques du jeu 
	private Sprite playerPointer, opponentPointer, ballSprite, // avatars et ballons
			joystickRing, joystickCenter, shootButton, // controlleur
			auraSprite, pauseSprite, menuBackground, // autres objets
			helpStaticSprite1, helpStaticSprite2, helpStaticSprite3, helpMobileSprite; // l'aide du joueur

	/* Objets thread de la dynamique du jeu */
	private GameThread gameThread;
	/**
	 * Joystick touch from the last sampled tick, or -1 when there was none.
	 */
	private int lastTouchX, lastTouchY, lastTouchPointer;


	/**
	 *	Constructeur , charge l'état initial de l'ecran, les textures,
	 *  et initialise les objets graphiques
	 */
	public MatchScreen(MatchConfig gameArgs) {
		settings = gameArgs;

		// Get screen width & height, required and already provided by the device
		this.screenWidth = Gdx.graphics.getWidth();
		// Read once, and every pixel position and hit box below is fixed to this size.
		this.screenHeight = Gdx.graphics.getHeight();

		/* Get the sized width & height for this view, of the terrain (desired size: 2294 x 1380) */
		float terrainVueHeight = screenHeight * 1380 / 1600;
		// Integer maths. On 2560x1600 the terrain view is 2294 x 1380, and the offsets below are
		// 133 x 200 pixels.
		float terrainVueWidth = screenWidth * 2294 / 2560;

		/* On corrige les offsets par défaut de la vue du terrain */
		terrainOffsetX = screenWidth * 133 / 2560;
		terrainOffsetY = screenHeight * 200 / 1600;

		/* On calcule l'écart d'échelle entre le terrain du moteur et la vue dans le GUI */
		int engineWidth = (int) (720316L * screenWidth / 2560 / (screenHeight * 1380 / 1600));
		int engineHeight = 314;			
		this.scaleX =  terrainVueWidth / engineWidth;
		this.scaleY =  terrainVueHeight / engineHeight;
		
		// Control centres are in touch coordinates with y from the top, and drawing flips them
		// with screenHeight - y.
		joystickX = (int) (screenWidth * 0.12f);
		joystickY = (int) (screenHeight * 0.82f);
		controllerX = (int) (screenWidth * 0.91f);
		controllerY = (int) (screenHeight * 0.895f);
		joystickMinRadius = (int) (screenWidth * 0.02f);
		joystickMaxRadius = (int) (screenWidth * 0.25f);
		controllerRadius = (int) (screenWidth * 0.1f);

		/* On charge les textures innamovibles du jeu sur le GPU */
		Assets.gameAtlas = new TextureAtlas(Gdx.files.internal("images/game/game.pack"));
		// Linear filtering keeps sprites smooth, since every sprite is resized to the screen.
		for (Texture texture : Assets.gameAtlas.getTextures()){
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		/* On charge les textures du terrain choisi */
		switch(gameArgs.terrain){ 
		// Values outside 1 to 6 leave Assets.fieldAtlas as it was before this screen.
		case (1):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain1/terrain1.pack"));
			break;
		case (2):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain2/terrain2.pack"));
			break;
		case (3):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain3/terrain3.pack"));
			break;
		case (4):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain4/terrain4.pack"));
			break;
		case (5):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain5/terrain5.pack"));
			break;
		case (6):
			Assets.fieldAtlas = new TextureAtlas(Gdx.files.internal("images/terrain6/terrain6.pack"));
			break;
		}
		for (Texture texture : Assets.fieldAtlas.getTextures()) { // On rend lisse les jointures des textures
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		/* On charge les sprites des joueurs */
		loadPlayerSprites(gameArgs);


		/* On charge les sprites qui suivent le joueur */
		this.playerPointer = Assets.gameAtlas.createSprite("pointeur");
		this.opponentPointer = Assets.gameAtlas.createSprite("pointeur");
		this.ballSprite = Assets.gameAtlas.createSprite("ballon");

		/* On charge la tranche de terrain avec les lignes et les buts au chargement */
		loadTerrain(gameArgs);

		/* On charge les images du joystick */
		joystickRing = Assets.gameAtlas.createSprite("controllerRond");
		joystickCenter = Assets.gameAtlas.createSprite("controllerCenter");
		shootButton = Assets.gameAtlas.createSprite("controllerX");

		this.auraSprite = Assets.gameAtlas.createSprite("aura");
		this.pauseSprite = Assets.gameAtlas.createSprite("pause");
		this.menuBackground = Assets.gameAtlas.createSprite("menubg2");
		this.helpStaticSprite1 = Assets.gameAtlas.createSprite("helpStatic1");
		this.helpStaticSprite2 = Assets.gameAtlas.createSprite("helpStatic2");
		this.helpStaticSprite3 = Assets.gameAtlas.createSprite("helpStatic3");
		this.helpMobileSprite = Assets.gameAtlas.createSprite("helpMobile");

		/* On charge la grille de scores */
		loadStatsGrid();
	
		/* On lance le thread de l'update du jeu en arrière plan */
		gameThread = new GameThread(gameArgs, engineWidth, engineHeight);
		// Receives the engine field size that scaleX and scaleY map to pixels.
		gameThread.start();

		/* Lancement de la musique de fond du jeu */
		if (Assets.musicEnabled) {
			// The previous music is disposed before the new one is assigned, so Assets.gameMusic
			// must already hold a Music.
			Assets.gameMusic.dispose(); // libère l'espace mémoire utilisé par la musique (et cesse la lecture)
			Assets.gameMusic = Gdx.audio.newMusic(Gdx.files.internal("music/crowd.mp3")); // charge la nouvelle musique
			Assets.gameMusic.play();
			Assets.gameMusic.setLooping(true);
			Assets.gameMusic.setVolume(0.5f);
		}

	}

	@Override
	public ScreenState getState() {
		return state;
	}

	@Override
	public MatchConfig getGameConfig() {
		return null;
	}

	@Override
	public void resize(int width, int height) {
		// Only the camera follows a resize. All pixel positions keep the size read in the
		// constructor.
		Assets.camera.setToOrtho(false, width, height);
	}

	/**
	 * Cette fonction correspond à la boucle principale du jeu
	 * elle se charge d'afficher l'écran du jeu, de la dessiner,
	 * de gérer les interactions avec l'utilisateur et final 
	 * avec le modèle
	 */
	@Override
	public void render() {
		// Toute exception pendant le rendu arrête la partie et ramène à l'écran de choix du terrain
		try {
			//Commencer le dessin graphique
			Assets.batch.begin();
			Assets.batch.setProjectionMatrix(Assets.camera.combined);

			/* Dessiner la tranche du terrain */
			terrainGrid.draw(Assets.batch);

			// On s'assure que le modèle et la vue sont prêts à être montrés
			if (gameThread != null && gameThread.state != null && gameThread.state.running) {
				/* On vérifie si le match est terminé */
				if (gameThread.state.gameOver) {
					// On attend que l'utilisateur ait levé les doigts avant d'accepter un nouveau toucher pour quitter
					if (!(Gdx.input.isTouched(0) || Gdx.input.isTouched(1)) || !finishArmed) {
						/* On affiche le tableau des scores */

						statsGrid.draw(Assets.batch);
						/* Le titre de la fin du match */
						if(gameThread.state.rightPlayer.score < 3)
							Assets.boldFont.draw(Assets.batch, "STOPPED", screenWidth * 0.3f, screenHeight * 0.8f);

						else if (gameThread.state.leftPlayer.score > gameThread.state.rightPlayer.score)
							Assets.boldFont.draw(Assets.batch, "YOU WIN !!!", screenWidth * 0.30f, screenHeight * 0.8f);
						else if (gameThread.state.leftPlayer.score < gameThread.state.rightPlayer.score)
							Assets.boldFont.draw(Assets.batch, "YOU LOSE !", screenWidth * 0.30f, screenHeight * 0.8f);
						else if (gameThread.state.leftPlayer.score == gameThread.state.rightPlayer.score)
							Assets.boldFont.draw(Assets.batch, "IT\'S A TIE !", screenWidth * 0.30f, screenHeight * 0.8f);

						/* Les scores en détail */
						/* Le score final */
						Assets.font.draw(Assets.batch, "Final score :", screenWidth * 0.195f, screenHeight * 0.61f);
						Assets.font.draw(Assets.batch, gameThread.state.leftPlayer.score + " - " + gameThread.state.rightPlayer.score, screenWidth * 0.73f, screenHeight * 0.61f);
						/* La durée du match */
						Assets.font.draw(Assets.batch, "Time :", screenWidth * 0.195f, screenHeight * 0.53f);
						Assets.font.draw(Assets.batch, gameThread.state.timeLabel, screenWidth * 0.717f, screenHeight * 0.53f);					
						/* Les buts contre le challenger 1 et gains */
						int bot1Goals = Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) ;
						// Goals beyond firstSwapScore are split in two. The first
						// swapScoreOffset of them count against bot 1 at 2 coins each, and the
						// rest against bot 2 at 4 coins each. Both counts clamp at 0 when the
						// score is below firstSwapScore. Example: first swap 2 and offset 3
						// give 2 and 0 for score 4, and 3 and 2 for score 7.
						int bot1Coins =  Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2;
						Assets.font.draw(Assets.batch, "Goals against bot 1 :", screenWidth * 0.195f, screenHeight * 0.40f);
						Assets.font.draw(Assets.batch, String.valueOf(bot1Goals), screenWidth * 0.55f, screenHeight * 0.40f);
						Assets.font.draw(Assets.batch, "coins :", screenWidth * 0.65f, screenHeight * 0.40f);
						Assets.font.draw(Assets.batch, String.valueOf(bot1Coins), screenWidth * 0.788f, screenHeight * 0.40f);
						/* Les buts contre le challenger 2 et gains */
						int bot2Goals = Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) ;
						int bot2Coins =  Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4;
						Assets.font.draw(Assets.batch, "Goals against bot 2 :", screenWidth * 0.195f, screenHeight * 0.32f);
						// Two-digit values start further left so they end near where a single
						// digit would.
						if (bot2Goals>9) {
							Assets.font.draw(Assets.batch, String.valueOf(bot2Goals), screenWidth * 0.532f, screenHeight * 0.32f);
						}
						else {
							Assets.font.draw(Assets.batch, String.valueOf(bot2Goals), screenWidth * 0.55f, screenHeight * 0.32f);
						}
						Assets.font.draw(Assets.batch, "coins :", screenWidth * 0.65f, screenHeight * 0.32f);
						if (bot2Coins>9) {
							Assets.font.draw(Assets.batch, String.valueOf(bot2Coins), screenWidth * 0.770f, screenHeight * 0.32f);
						}
						else {
							Assets.font.draw(Assets.batch, String.valueOf(bot2Coins), screenWidth * 0.788f, screenHeight * 0.32f);
						}
						/* Le total des buts et gains */
						int total = (Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset))+(Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset)));
						// total and profits repeat the sums of the bot 1 and bot 2 figures above.
						int profits = (Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2+Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4);
						Assets.font.draw(Assets.batch, "Total goals :", screenWidth * 0.195f, screenHeight * 0.24f);
						if (total>9) {
							Assets.font.draw(Assets.batch, String.valueOf(total), screenWidth * 0.532f, screenHeight * 0.24f);
						}
						else {
							Assets.font.draw(Assets.batch, String.valueOf(total), screenWidth * 0.55f, screenHeight * 0.24f);
						}
						Assets.font.draw(Assets.batch, "coins :", screenWidth * 0.65f, screenHeight * 0.24f);
						if (profits>9) {
							Assets.font.draw(Assets.batch, String.valueOf(profits), screenWidth * 0.77f, screenHeight * 0.24f);
						}
						else {
							Assets.font.draw(Assets.batch, String.valueOf(profits), screenWidth * 0.788f, screenHeight * 0.24f);
						}


						/* Le message de retour en arrière (garde fou) */
						if (!(Gdx.input.isTouched(0) || Gdx.input.isTouched(1))) {
							// Arming needs a frame with no finger down, so a finger still on the
							// screen when the match ends cannot dismiss the results. The next
							// touch after that runs the exit branch below, and the back button
							// also exits only once armed.
							finishArmed = true;
						}
					} else { // si il touche l'écran après avoir levé les doigts
						// Cleared first, so the back button cannot run the exit a second time.
						finishArmed = false;
						Assets.gameMusic.stop(); // on stoppe la musique et les pubs si possible
						Assets.ads.refreshKarma();
						if (Assets.menuMusic.isPlaying())
							Assets.menuMusic.stop();
						// Both exit paths, touch and back button, save the same figures and must
						// stay in step. The coins argument is Assets.coins plus
						// min(firstSwapScore, score) plus the bot coins shown on the results.
						// Example: firstSwapScore 2, swapScoreOffset 3, score 7 gives 5 goals
						// past the initial count. That is 3 against bot 1 at 2 coins and 2 against
						// bot 2 at 4 coins, so 2 + 6 + 8 = 16 is added, and 16 is also passed as
						// the fourth argument. With score 1, only min(2, 1) = 1 is added. The
						// duration is elapsed whole seconds, rounded down.
						Assets.resettable.reset(); // on remet les informations par défaut
						// On sauvegarde la progression : le terrain, le score, les pièces, la durée
						SaveManager.saveProgress(settings.terrain, gameThread.state.leftPlayer.score, Assets.coins+Math.min(gameThread.state.firstSwapScore, gameThread.state.leftPlayer.score)+(Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2+Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4), 
								Math.min(gameThread.state.firstSwapScore, gameThread.state.leftPlayer.score)+(Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2+Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4), (long) Math.floor(gameThread.state.elapsedMillis / 1000.0));
						state = ScreenState.TerrainSelect;
						//On retourne à l'écran du choix de terrain
					}
				} else { // le jeu n'est pas encore terminé

					// Aucun doigt ne touche l'écran
					if (!(Gdx.input.isTouched(0) || Gdx.input.isTouched(1))) {
						// Set once and never cleared in this class.
						touchReleased = true;
					}


					/* Gestion des events du boutton shoot */
					// On s'assure de bien fix la touche que le joueur a appuyé
					if (new Date().getTime() - lastTickTime > 33) { // seulement toutes les 33 ms
						// Input is sampled only when more than 33 ms have passed since
						// lastTickTime, so at most about 30 times a second. lastTickTime is
						// updated at the end of this block.
						int touchXLocal = -1, touchYLocal = -1, touchP = -1, touchX = Gdx.input.getX(0), touchY = Gdx.input.getY(0);
					// Each control checks pointer 0 first and pointer 1 only if pointer 0 missed,
					// with -1 in the locals meaning no hit. isTouched on the chosen pointer is
					// checked afterwards, because the position alone does not tell whether that
					// finger is still down.
					if (Geometry.distance(touchX, touchY, controllerX, controllerY) < controllerRadius) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 0;
					}		
					touchX = Gdx.input.getX(1);
					touchY = Gdx.input.getY(1);
					if (touchXLocal == -1 && touchYLocal == -1 && Geometry.distance(touchX, touchY, controllerX, controllerY) < controllerRadius) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 1;
					}

					// touchReleased keeps all in-match buttons off until a frame with no finger
					// down, so a finger left on the screen from the previous screen does nothing.
					// Input goes to whichever side has controlled set, and that can be both.
					if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) { //Si le bouton est appuyé
						if (gameThread.state.leftPlayer.controlled)
							gameThread.state.leftPlayer.startMoving();

						if (gameThread.state.rightPlayer.controlled)
							gameThread.state.rightPlayer.startMoving(); 
					} else {
						if (gameThread.state.leftPlayer.controlled)
							gameThread.state.leftPlayer.stop();
						
						if (gameThread.state.rightPlayer.controlled)
							gameThread.state.rightPlayer.stop();
					}


					/* Gestion des events du joystick */
					touchXLocal = -1;
					touchYLocal = -1;
					touchP = -1;
					touchX = Gdx.input.getX(0); // récupérer la position du toucher, pour le Joystick
					touchY = Gdx.input.getY(0);
					if (Geometry.distance(touchX, touchY, joystickX, joystickY) > joystickMinRadius && Geometry.distance(touchX, touchY, joystickX, joystickY) < joystickMaxRadius) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 0;
					}
					touchX = Gdx.input.getX(1);
					touchY = Gdx.input.getY(1);
					if (touchXLocal == -1 && touchYLocal == -1 && Geometry.distance(touchX, touchY, joystickX, joystickY) > joystickMinRadius && Geometry.distance(touchX, touchY, joystickX, joystickY) < joystickMaxRadius) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 1;
					}

					// steer takes touch and centre coordinates interleaved: touch x, centre x,
					// touch y, centre y, all with y from the top. Only touches between
					// joystickMinRadius and joystickMaxRadius steer. A touch in the dead zone or
					// past the outer radius stops and resets steering.
					if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) { //Si un bouton appuyé

						if (gameThread.state.leftPlayer.controlled)
							gameThread.state.leftPlayer.steerBetween(touchXLocal, joystickX, touchYLocal, joystickY);

						if (gameThread.state.rightPlayer.controlled)
							gameThread.state.rightPlayer.steerBetween(touchXLocal, joystickX, touchYLocal, joystickY);

					} else {
						if (gameThread.state.leftPlayer.controlled) {
							gameThread.state.leftPlayer.releaseRight();
							gameThread.state.leftPlayer.releaseLeft();
						}

						if (gameThread.state.rightPlayer.controlled) {
							gameThread.state.rightPlayer.releaseRight();
							gameThread.state.rightPlayer.releaseLeft();
						}
					}

					
					// Recorded only here, from the joystick pass, and read when drawing the knob,
					// so the knob can lag the finger by up to one 33 ms tick.
					lastTouchX = touchXLocal;
					lastTouchY = touchYLocal;
					lastTouchPointer = touchP;

					/* Gestion des events de pause */
					// On s'assure de bien fix la touche que le joueur a appuyé
					touchXLocal = -1;
					touchYLocal = -1;
					touchP = -1;
					touchX = Gdx.input.getX(0);
					touchY = Gdx.input.getY(0);
					// The pause hit circle mirrors pauseSprite's drawn bounds, converted to y from
					// the top. Its radius r is screenWidth / 31.6049, its centre x is screenWidth
					// * 97/160, and its centre y is screenHeight - r/8 - r. On 2560x1600, r ≈ 81
					// and the centre is about (1552, 1509).
					if (Geometry.distance(touchX, touchY, screenWidth * 97/160, (screenHeight - screenWidth / 31.6049f / 8) - screenWidth / 31.6049f) < (screenWidth / 31.6049f)) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 0;
					}
					touchX = Gdx.input.getX(1);
					touchY = Gdx.input.getY(1);
					if (touchXLocal == -1 && touchYLocal == -1 && Geometry.distance(touchX, touchY, screenWidth * 97/160, (screenHeight - screenWidth / 31.6049f / 8)  - screenWidth / 31.6049f) < (screenWidth / 31.6049f)) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 1;
					}

					// !paused keeps a held finger from pausing again on every tick.
					if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP) && !paused) {
						pause(); //Si le bouton d'appuyé, en pause
					}

					/* Si partie en pause, on ecoute les events du joueur */
					if (paused) {
						/* Gestion des events du boutton resume */
						// On s'assure de bien fix la touche que le joueur a appuyé
						touchXLocal = -1;
						touchYLocal = -1;
						touchP = -1;
						touchX = Gdx.input.getX(0);
						touchY = Gdx.input.getY(0);
						// Each pause-menu hit box is the drawn label position turned into y from
						// the top, then padded, and it must move with the matching draw call. For
						// Resume on 2560x1600 the box is x 1048 to 1512 and y 470 to 610.
						if ((touchX > screenWidth * 270/640 - screenWidth/80 && touchX < screenWidth - screenWidth * 270/640 + screenWidth/80) &&
								(touchY > (screenHeight - (screenHeight * 101/160 + screenHeight / 20.0f) - screenHeight/40) && touchY < (screenHeight - (screenHeight * 101/160 + screenHeight / 20.0f - screenHeight * 3/80) + screenHeight/40))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 0;
						}
						touchX = Gdx.input.getX(1);
						touchY = Gdx.input.getY(1);
						if (touchXLocal == -1 && touchYLocal == -1 && (touchX > screenWidth * 270/640 - screenWidth/80 && touchX < screenWidth - screenWidth * 270/640 + screenWidth/80) &&
								(touchY > (screenHeight - (screenHeight * 101/160 + screenHeight / 20.0f) - screenHeight/40) && touchY < (screenHeight - (screenHeight * 101/160 + screenHeight / 20.0f - screenHeight * 3/80) + screenHeight/40))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 1;
						}

						if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) {
							if (Assets.musicEnabled) {
								Assets.gameMusic.play(); //Démarage de la musique
								Assets.gameMusic.setLooping(true);
								Assets.gameMusic.setVolume(0.5f);
							}
							// While the goal animation runs, the engine stays paused, and the
							// animation resumes it when it ends.
							if (paused && !countdownRunning)
								gameThread.state.checkRestart(); //relancer la partie
							paused = false; // Reprise du jeu
						}
						
						/* Gestion des events du boutton quit */
						// On s'assure de bien fix la touche que le joueur a appuyé
						touchXLocal = -1;
						touchYLocal = -1;
						touchP = -1;
						touchX = Gdx.input.getX(0);
						touchY = Gdx.input.getY(0);
						if ((touchX > screenWidth * 270/640 - screenWidth/80 && touchX < screenWidth - screenWidth * 270/640 + screenWidth/80) &&
								(touchY > (screenHeight - (screenHeight * 171/320 + screenHeight / 20.0f) - screenHeight/40) && touchY < (screenHeight - (screenHeight * 171/320 + screenHeight / 20.0f - screenHeight * 3/80) + screenHeight/40))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 0;
						}
						touchX = Gdx.input.getX(1);
						touchY = Gdx.input.getY(1);
						if (touchXLocal == -1 && touchYLocal == -1 && (touchX > screenWidth * 270/640 - screenWidth/80 && touchX < screenWidth - screenWidth * 270/640 + screenWidth/80) &&
								(touchY > (screenHeight - (screenHeight * 171/320 + screenHeight / 20.0f) - screenHeight/40) && touchY < (screenHeight - (screenHeight * 171/320 + screenHeight / 20.0f - screenHeight * 3/80) + screenHeight/40))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 1;
						}

						if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) {
							gameThread.state.endMatch(); // Quitter la partie
						}

						/* Gestion des events du boutton music (on/off) */
						// On s'assure de bien fix la touche que le joueur a appuyé
						touchXLocal = -1;
						touchYLocal = -1;
						touchP = -1;
						touchX = Gdx.input.getX(0);
						touchY = Gdx.input.getY(0);
						if ((touchX > (screenWidth * 240/640) - screenWidth/160 && touchX < (screenWidth * 240/640 + screenWidth * 70/640) + screenWidth/160) &&
								(touchY > (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f) - screenHeight/80) && touchY < (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f - screenHeight * 7/80) + screenHeight/80))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 0;
						}
						touchX = Gdx.input.getX(1);
						touchY = Gdx.input.getY(1);
						if (touchXLocal == -1 && touchYLocal == -1 && (touchX > (screenWidth * 240/640) - screenWidth/160 && touchX < (screenWidth * 240/640 + screenWidth * 70/640) + screenWidth/160) &&
								(touchY > (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f) - screenHeight/80) && touchY < (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f - screenHeight * 7/80) + screenHeight/80))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 1;
						}

						// musicTogglePressed makes the toggle act once per press: a held finger
						// flips the flag only once, and the latch clears when the button is not
						// touched. Only the flag changes here, and playback follows it when the
						// game resumes.
						if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) {
							if (!musicTogglePressed) {
								Assets.musicEnabled = !Assets.musicEnabled; // Activer ou couper la musique
								musicTogglePressed = true;
							}
						} else {
							musicTogglePressed = false;
						}
						
						/* Gestion des events du boutton sound (on/off) */
						// On s'assure de bien fix la touche que le joueur a appuyé
						touchXLocal = -1;
						touchYLocal = -1;
						touchP = -1;
						touchX = Gdx.input.getX(0);
						touchY = Gdx.input.getY(0);
						if ((touchX > (screenWidth * 330/640) - screenWidth/160 && touchX < (screenWidth * 330/640 + screenWidth * 70/640) + screenWidth/160) &&
								(touchY > (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f) - screenHeight/80) && touchY < (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f - screenHeight * 7/80) + screenHeight/80))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 0;
						}
						touchX = Gdx.input.getX(1);
						touchY = Gdx.input.getY(1);
						if (touchXLocal == -1 && touchYLocal == -1 && (touchX > (screenWidth * 330/640) - screenWidth/160 && touchX < (screenWidth * 330/640 + screenWidth * 70/640) + screenWidth/160) &&
								(touchY > (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f) - screenHeight/80) && touchY < (screenHeight - (screenHeight * 71/160 + screenHeight / 20.0f - screenHeight * 7/80) + screenHeight/80))) {
							touchXLocal = touchX;
							touchYLocal = touchY;
							touchP = 1;
						}

						if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) {
							if (!soundTogglePressed) {
								Assets.soundEnabled = !Assets.soundEnabled; // Activer ou couper le son
								soundTogglePressed = true;
							}
						} else {
							soundTogglePressed = false;
						}
					}

					/* Gestion des events du boutton HELP */
					// On s'assure de bien fix la touche que le joueur a appuyé
					touchXLocal = -1;
					touchYLocal = -1;
					touchP = -1;
					touchX = Gdx.input.getX(0);
					touchY = Gdx.input.getY(0);
					// The help hit box spans 0.27 to 0.42 of the width and 0.90 to 0.97 of the
					// height from the top. It surrounds the label drawn 0.08 of the height from
					// the bottom, and it latches like the music toggle.
					if ((touchX > ((screenWidth * 0.27f)) && touchX < ((screenWidth * 0.27f + screenWidth * 0.15f))) &&
							(touchY > ((screenHeight * 0.9f)) && touchY < ((screenHeight * 0.97f)))) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 0;
					}
					touchX = Gdx.input.getX(1);
					touchY = Gdx.input.getY(1);
					if (touchXLocal == -1 && touchYLocal == -1 && (touchX > ((screenWidth * 0.27f)) && touchX < ((screenWidth * 0.27f + screenWidth * 0.15f))) &&
							(touchY > ((screenHeight * 0.9f)) && touchY < ((screenHeight * 0.97f)))) {
						touchXLocal = touchX;
						touchYLocal = touchY;
						touchP = 1;
					}

					if (touchReleased && touchXLocal != -1 && touchYLocal != -1 && Gdx.input.isTouched(touchP)) {
						if (!helpTogglePressed) {
							helpVisible = !helpVisible;
							helpTogglePressed = true;
						}
					} else {
						helpTogglePressed = false;
					}
						
						lastTickTime = new Date().getTime();
					}

					// These sizes depend on engine sizes, so they are computed once, on the first
					// frame where engine state is ready. The avatar size also sizes the aura, and
					// the ball size centres the ball.
					if (!layoutReady) { // si le layout n'a pas encore été mis en place
						/* On calcule la taille des sprites à partir des tailles du moteur */
						this.avatarWidth = (float) gameThread.state.leftPlayer.diameter * scaleX * 1.089f;
						this.avatarHeight = (float) gameThread.state.leftPlayer.diameter * scaleY * 1.089f;
						this.ballWidth = (float) gameThread.state.ball.diameter * scaleX * 1.0094f;
						this.ballHeight = (float) gameThread.state.ball.diameter * scaleY * 1.0094f;

						this.arrowOffsetX = 0;
						// The arrows sit 0.8 avatar widths above the avatar centre.
						this.arrowOffsetY = this.avatarWidth * 0.8f;

						// Les flèches sont plus petites que les avatars
						this.arrowWidth = this.avatarWidth / 3.2f;
						// Example: avatarWidth and avatarHeight of 100 give arrows 31.25 wide
						// and about 26.7 high.
						this.arrowHeight = this.avatarHeight / 3.2f * 77/90;

						// Les flèches tournent autour du centre de l'avatar
						this.playerPointer.setOrigin(this.arrowWidth / 2, this.arrowHeight / 2 - this.avatarWidth * 0.8f);
						// Sprite origins are relative to the sprite's bottom-left corner, so
						// arrowHeight / 2 - avatarWidth * 0.8 puts the pivot at the avatar
						// centre. As a result the arrow orbits the avatar as it rotates.
						this.opponentPointer.setOrigin(this.arrowWidth / 2, this.arrowHeight / 2 - this.avatarWidth * 0.8f);

						this.auraSprite.setOrigin(avatarWidth * 1.3f / 2, avatarHeight * 1.3f / 2);

						this.ballSprite.setOrigin(ballWidth / 2, ballHeight / 2);

						layoutReady = true;
					}

					/* On fait tourner l'aura */
					if (auraAngle >= 360) // On revient à 0 après un tour complet
						auraAngle = 0;
					// The aura turns one degree per rendered frame, so its speed follows the frame
					// rate.
					this.auraSprite.setRotation(auraAngle++);
					// Engine positions are drawn with y pointing up, like the camera, and are only
					// scaled and offset. Touch coordinates are the ones with y from the top.
					this.auraSprite.setBounds((float) gameThread.state.leftPlayer.displayX * scaleX + terrainOffsetX - avatarWidth * 1.3f / 2,
							(float) gameThread.state.leftPlayer.displayY * scaleY + terrainOffsetY - avatarHeight * 1.3f / 2,
							avatarWidth * 1.3f, avatarHeight * 1.3f);
					this.auraSprite.draw(Assets.batch);

					/* On dessine les flèches au dessus de l'avatar */
					// on ajoute 180 degrés pour lancer l'anim dans le sens de rotation naturel de l'image, et pas à l'envers.
					this.playerPointer.setRotation((float) gameThread.state.leftPlayer.displayAngle + 180);
					this.playerPointer.setBounds((float) gameThread.state.leftPlayer.displayX * scaleX + terrainOffsetX - arrowWidth / 2 + arrowOffsetX,
							(float) gameThread.state.leftPlayer.displayY * scaleY + terrainOffsetY - arrowHeight / 2 + arrowOffsetY,
							arrowWidth, arrowHeight);
					this.playerPointer.draw(Assets.batch);

					this.opponentPointer.setRotation((float) gameThread.state.rightPlayer.displayAngle + 180);
					this.opponentPointer.setBounds((float) gameThread.state.rightPlayer.displayX * scaleX + terrainOffsetX - arrowWidth / 2 + arrowOffsetX,
							(float) gameThread.state.rightPlayer.displayY * scaleY + terrainOffsetY - arrowHeight / 2 + arrowOffsetY,
							arrowWidth, arrowHeight);
					this.opponentPointer.draw(Assets.batch);

					/* Mettre à jour la positions des sprites de joueurs */
					this.playerSprite.setBounds((float) gameThread.state.leftPlayer.displayX * scaleX + terrainOffsetX - avatarWidth / 2,
							(float) gameThread.state.leftPlayer.displayY * scaleY + terrainOffsetY - avatarHeight / 2,
							avatarWidth, avatarHeight);
					this.playerSprite.draw(Assets.batch);

					this.opponentSprite.setBounds((float) gameThread.state.rightPlayer.displayX * scaleX + terrainOffsetX - avatarWidth / 2,
							(float) gameThread.state.rightPlayer.displayY * scaleY + terrainOffsetY - avatarHeight / 2,
							avatarWidth, avatarHeight);
					this.opponentSprite.draw(Assets.batch);

					/* Mettre à jour la positions des sprites de ballons */
					this.ballSprite.setRotation((float) gameThread.state.ball.displayAngle + 180);
					// The ball is drawn square, using scaleX for both sides.
					this.ballSprite.setBounds((float) gameThread.state.ball.displayX * scaleX + terrainOffsetX - ballWidth / 2,
							(float) gameThread.state.ball.displayY * scaleY + terrainOffsetY - ballHeight / 2,
							(float) gameThread.state.ball.diameter * scaleX, (float) gameThread.state.ball.diameter * scaleX);
					this.ballSprite.draw(Assets.batch);


					/* Dessiner les boutons de gestion */


					/* On dessine le joystick : l'assiétte blanche */
					// On convertit les coordonnées entre systèmes pour que le joystick soit à la position (Joystickx, Joysticky)

					joystickRing.setBounds(joystickX - screenWidth / 12.4878f, screenHeight - joystickY - screenWidth / 12.4878f,
							screenWidth / 12.4878f * 2, screenWidth / 12.4878f * 2);
					// The ring was centred just above on (joystickX, screenHeight - joystickY),
					// because joystick positions are kept in touch coordinates with y from the
					// top.
					joystickRing.draw(Assets.batch);


					/* On détermine si il est touché */

					if (touchReleased && lastTouchX != -1 && lastTouchY != -1 && lastTouchPointer != -1 && Gdx.input.isTouched(lastTouchPointer)) {
						/* Calcul de la distance euclidienne (par rapport au centre du joystick) entre l'origine et le point touché */
						// On inverse l'axe y : le toucher a son origine en haut, le dessin en bas
						float coef = (float) Math.sqrt((lastTouchX - joystickX) * (lastTouchX - joystickX) + (-lastTouchY + joystickY) * (-lastTouchY + joystickY)) / (screenWidth / 12.4878f) * 1.47f;
						/* On vérifie si le touché est dans les limites autorisées */
						// ie coef inférieur à 1 :
						if (coef <= 1) {
							// coef is the finger's distance from the joystick centre divided by
							// ringRadius / 1.47, where ringRadius is screenWidth / 12.4878. On a
							// 2560 px wide screen the ring radius is about 205 px, so the knob
							// moves freely within about 139 px. Inside that circle the knob sits
							// under the finger, with y flipped from touch coordinates to drawing
							// coordinates.
							joystickCenter.setBounds(lastTouchX - screenWidth / 41.9672f, screenHeight - lastTouchY - screenWidth / 41.9672f,
									screenWidth / 41.9672f * 2, screenWidth / 41.9672f * 2);
						} else {
							// Beyond that circle, dividing the offset by coef pulls the knob back
							// onto the circle's edge in the same direction. coef is never zero
							// here, because lastTouch is only recorded for touches farther than
							// joystickMinRadius from the centre.
							joystickCenter.setBounds((joystickX + (lastTouchX - joystickX) / coef) - screenWidth / 41.9672f,
									(screenHeight - joystickY + (-lastTouchY + joystickY) / coef) - screenWidth / 41.9672f,
									screenWidth / 41.9672f * 2, screenWidth / 41.9672f * 2);
						}

						/* Dessiner le joystick touché */
						joystickCenter.draw(Assets.batch);
					}

					/* on dessine le bouton qui permet au joueur de tirer dans le ballon. */
					shootButton.setBounds(controllerX - screenWidth / 31.6049f, screenHeight - controllerY - screenWidth / 31.6049f, 
							screenWidth / 31.6049f * 2, screenWidth / 31.6049f * 2);
					// The shoot hit radius, controllerRadius at 0.1 of the width, is about three
					// times the drawn radius of screenWidth / 31.6049.
					shootButton.draw(Assets.batch);


					/* Ajouter le temps et les scores des deux joueurs */
					Assets.font.draw(Assets.batch, gameThread.state.timeLabel, screenWidth * 73/160, screenHeight / 10);
					Assets.font.draw(Assets.batch, gameThread.state.leftPlayer.score + " - " + gameThread.state.rightPlayer.score, screenWidth * 37/80, screenHeight / 20);

					/* Afficher l'aide qui montre à l'utilisateur
					   comment diriger, ce n'est affiché qu'en cas de demande
					   du user. */
					   
					if (helpVisible) {
						helpStaticSprite1.setBounds(screenWidth * 0.19f, screenHeight * 0.12f, screenWidth / 3.3075f, screenHeight / 4.4077f);
						helpStaticSprite1.draw(Assets.batch);
						helpStaticSprite2.setBounds(screenWidth * 0.62f, screenHeight * 0.13f, screenWidth / 3.7047f, screenHeight / 7.7295f);
						helpStaticSprite2.draw(Assets.batch);
						helpStaticSprite3.setBounds(screenWidth * 0.56f, screenHeight * 0.0f, screenWidth / 2.5222f, screenHeight / 8.1633f);
						helpStaticSprite3.draw(Assets.batch);
						helpMobileSprite.setBounds(
								(float) gameThread.state.leftPlayer.displayX * scaleX + terrainOffsetX - avatarWidth / 2 - screenWidth * 0.07f,
								(float) gameThread.state.leftPlayer.displayY * scaleY + terrainOffsetY - avatarHeight / 2 + screenHeight * 0.05f,
								screenWidth / 4.6293f, screenHeight / 4.5845f);
						helpMobileSprite.draw(Assets.batch);
						Assets.font.setColor(Color.RED);
						Assets.font.draw(Assets.batch, "HIDE HELP", screenWidth * 0.27f, screenHeight * 0.08f);
						Assets.font.setColor(Color.WHITE);
					} else {
						Assets.font.draw(Assets.batch, "SHOW HELP", screenWidth * 0.25f, screenHeight * 0.08f);
					}
						

					/* Dessiner le fond du menu pause si est en marche */ 
					if (paused) {
						menuBackground.setBounds(screenWidth / 2 - screenWidth / 3.3075f / 2, (screenHeight / 2 - screenHeight / 2.8623f / 2) + screenHeight / 20.0f,
								screenWidth / 3.3075f, screenHeight / 2.8623f);
						menuBackground.draw(Assets.batch);
						// These label positions anchor the hit boxes in the pause input handling
						// above.
						Assets.font.draw(Assets.batch, "RESUME", screenWidth * 285/640, screenHeight * 101/160 + screenHeight / 20.0f); // Dessiner le bouton Resume

						Assets.font.draw(Assets.batch, "QUIT", screenWidth * 300/640, screenHeight * 171/320 + screenHeight / 20.0f); // Dessiner le bouton Quit

						Assets.font.draw(Assets.batch, "Music", screenWidth * 250/640, screenHeight * 71/160 + screenHeight / 20.0f); // Dessiner le bouton ON/OFF
						if (Assets.musicEnabled) {
							Assets.font.draw(Assets.batch, "ON", screenWidth * 260/640, screenHeight * 64/160 + screenHeight / 20.0f);
						} else {
							Assets.font.draw(Assets.batch, "OFF", screenWidth * 260/640, screenHeight * 64/160 + screenHeight / 20.0f);
						}
						Assets.font.draw(Assets.batch, "Sounds", screenWidth * 335/640, screenHeight * 71/160 + screenHeight / 20.0f); // Dessiner le bouton ON/OFF
						if (Assets.soundEnabled) {
							Assets.font.draw(Assets.batch, "ON", screenWidth * 350/640, screenHeight * 64/160 + screenHeight / 20.0f);
						} else {
							Assets.font.draw(Assets.batch, "OFF", screenWidth * 350/640, screenHeight * 64/160 + screenHeight / 20.0f);
						}
					} else { // Dessiner le boutton pause si pas dans le menu
						// The bottom edge is at r/8 and the size is 2r, with r = screenWidth /
						// 31.6049, matching the pause hit circle.
						pauseSprite.setBounds(screenWidth * 97/160 - screenWidth / 31.6049f, (screenWidth / 31.6049f / 8), 
								screenWidth / 31.6049f * 2, screenWidth / 31.6049f * 2);
						pauseSprite.draw(Assets.batch);
					}

					/* Animation après un but */
					if (gameThread.state.replaying) { // Si un but vient d'être marqué
						// The goal animation counts rendered frames, not time. Steps 0 to 21 grow
						// the text and slide the bars through stages 1 to 22, and steps 22 to 149
						// hold the full text. Step 150 clears countdownRunning and resumes the
						// engine, about 2.5 seconds at 60 frames per second. While paused the step
						// is frozen and countdownRunning stays true, so resume() leaves restarting
						// the engine to this block. After step 151 nothing is drawn until
						// replaying clears.
						if (!paused) {
							if (countdownStep < 1) {
								this.countdownRunning = true;
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "g", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(1, 22);
							} else 
								if (countdownStep < 2) {
								countdownStep += 1;
								this.countdownRunning = true;
								Assets.boldFont.draw(Assets.batch, "g", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(2, 22);
							} else if (countdownStep < 3) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "go", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(3, 22);
							} else if (countdownStep < 4) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "go", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(4, 22);
							} else if (countdownStep < 5) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "goo", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(5, 22);
							} else if (countdownStep < 6) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "goo", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(6, 22);
							} else if (countdownStep < 7) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(7, 22);
							} else if (countdownStep < 8) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(8, 22);
							} else if (countdownStep < 9) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(9, 22);
							} else if (countdownStep < 10) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(10, 22);
							} else if (countdownStep < 11) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(11, 22);
							} else if (countdownStep < 12) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(12, 22);
							} else if (countdownStep < 13) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(13, 22);
							} else if (countdownStep < 14) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(14, 22);
							} else if (countdownStep < 15) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(15, 22);
							} else if (countdownStep < 16) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaa", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(16, 22);
							} else if (countdownStep < 17) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(17, 22);
							} else if (countdownStep < 18) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(18, 22);
							} else if (countdownStep < 19) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal !", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(19, 22);
							} else if (countdownStep < 20) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal !", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(20, 22);
							} else if (countdownStep < 21) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal !!", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(21, 22);
							} else if (countdownStep < 22) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal !!", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(22, 22);
							} else if (countdownStep < 150) {
								countdownStep += 1;
								Assets.boldFont.draw(Assets.batch, "gooaaaaal !!!", screenWidth * 25/80, screenHeight * 49/80);
								drawCountdownBars(22, 22);
							} else if (countdownStep < 151) {
								this.countdownRunning = false;
								countdownStep += 1;
								gameThread.state.checkRestart();
							}
						}
					} else {
						// Reset only once replaying clears, so one goal plays the animation once.
						countdownStep = 0;
						// On réinitialise l'animation pour le prochain but
					}
				}
			}

			/* Fin du dessin */
			Assets.batch.end();

			/* Son de bounce dans le mur */
			if (gameThread.state.bongRequested) {
				// Pending flags are cleared even with sound off, so muted events are dropped
				// rather than played later.
				if (Assets.soundEnabled)
					Assets.bongSound.play(0.6f);
				gameThread.state.setBongRequested(false);
			}
			
			/* Son du sifflet */
			if (gameThread.state.whistleRequested) {
				if (Assets.soundEnabled)
					Assets.whistleSound.play(1.3f);
				gameThread.state.setWhistleRequested(false);
			}
			
			/* Son de but marqué */
			if (gameThread.state.goalRequested) {
				if (Assets.soundEnabled)
					Assets.goalSound.play(1.8f);
				gameThread.state.setGoalRequested(false);
			}
			
		} catch (Exception e) {
			// Any exception while rendering ends the match: finished is set on engine state and
			// the screen leaves for terrain selection.
			Assets.gameMusic.stop(); // On stoppe la musique et la pub, comme pour un retour par le bouton back
			Assets.ads.refreshKarma();
			// On s'assure que gameState soit dans un état qui provoque l'arrêt de la boucle si on est en plein dedans.
			if (gameThread != null && gameThread.state != null) {
				gameThread.state.gameOver = true;
			}
			// SpriteBatch.end throws when the batch is not drawing. The batch is left closed for
			// whatever draws next.
			if (Assets.batch.isDrawing())
				Assets.batch.end();
			this.state = ScreenState.TerrainSelect; // Retour à l'écran de choix du terrain
		}

	}

	/**
	 * mettre en pause
	 */
	@Override
	public void pause() {
		// Once the match is finished, pausing does nothing, so the results screen keeps its sounds
		// and state.
		if (!gameThread.state.gameOver) { // seulement si il n'y a pas déjà un écran indiquant la fin du jeu
			if (Assets.gameMusic.isPlaying())
				Assets.gameMusic.pause(); // Mettre en pause tout les sons
			Assets.bongSound.stop();
			Assets.whistleSound.pause();
			Assets.goalSound.pause();

			gameThread.state.freezePlayers();

			paused = true; // Mise en pause du jeu
		}
	}

	/**
	 * reprendre le jeu
	 */
	@Override
	public void resume() {
		// The engine is not restarted while the goal animation runs; the animation resumes it
		// itself when it ends.
		if (!gameThread.state.gameOver) { // seulement si il n'y a pas déjà un écran indiquant la fin du jeu
			if (Assets.musicEnabled) {
				Assets.gameMusic.play(); // Redémarrage de la musique
				Assets.gameMusic.setLooping(true);
				Assets.gameMusic.setVolume(0.5f);
			}

			// On ne relance pas la partie pendant l'animation de but
			if (!countdownRunning)
				gameThread.state.checkRestart(); // Relancer la partie

			paused = false; // Reprise du jeu

		}
	}
	
	/**
	 * Libération des ressources de l'objet
	 */
	@Override
	public void dispose() {
		gameThread = null;

		// Asks for new Karma content; the balance was refreshed when the match ended or failed.
		Assets.ads.requestKarmaContent();
	}

	/**
	 * ecouteur sur l'apput du bouton "back" de la tablette
	 */
	@Override
	public void back() {
		// The first back press pauses, and a second one while paused quits. After the match ends,
		// back leaves only once finishArmed is set, with the same save as the touch exit.
		if (!gameThread.state.gameOver) {
			if (!paused)
				pause(); //Pause menu et donc pause jeu
			else 
				gameThread.state.endMatch(); // sinon stoppe le jeu
		} else if (finishArmed) {

			finishArmed = false;
			Assets.gameMusic.stop(); // On stoppe la musique et la pub
			Assets.ads.refreshKarma();
			if (Assets.menuMusic.isPlaying())
				Assets.menuMusic.stop();
			Assets.resettable.reset();
			// On sauvegarde la progression : le terrain, le score, les pièces, la durée
			SaveManager.saveProgress(settings.terrain, gameThread.state.leftPlayer.score, Assets.coins+Math.min(gameThread.state.firstSwapScore, gameThread.state.leftPlayer.score)+(Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2+Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4), 
					Math.min(gameThread.state.firstSwapScore, gameThread.state.leftPlayer.score)+(Math.max(0, Math.min(gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore, gameThread.state.swapScoreOffset)) *2+Math.max(0, (gameThread.state.leftPlayer.score-gameThread.state.firstSwapScore)-gameThread.state.swapScoreOffset) *4), (long) Math.floor(gameThread.state.elapsedMillis / 1000.0));
			state = ScreenState.TerrainSelect;
			//On retourne à l'écran du choix de terrain

		}
	}

	/**
	 * Charge le sprite du joueur et celui d'un adversaire différent
	 * @param gameArgs la congiguration du jeu
	 */
	private void loadPlayerSprites(MatchConfig gameArgs) {
		// The opponent's team is redrawn until it differs from the player's. Math.random() * 6 + 1
		// truncates to a value from 1 to 6.
		this.playerSprite = Assets.gameAtlas.createSprite("joueur" + gameArgs.team);
		int pos = (int) (Math.random() * 6 + 1);
		while (pos == gameArgs.team)
			pos = (int) (Math.random() * 6 + 1);
		this.opponentSprite = Assets.gameAtlas.createSprite("joueur" + pos);
	}

	/**
	 * Charge la grille du terrain
	 * @param gameArgs la configuration du jeu
	 */
	private void loadTerrain(MatchConfig gameArgs) {
		// Tile names are terrainN-i-j with i from 0 to 2 and j from 0 to 1, listed with i varying
		// first. This order is what BackdropRenderer receives.
		terrainGrid = new BackdropRenderer(new Sprite[] {
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-0-0"),
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-1-0"),
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-2-0"),
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-0-1"),
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-1-1"),
				Assets.fieldAtlas.createSprite("terrain" + gameArgs.terrain + "-2-1") });
		terrainGrid.setSize(screenWidth, screenHeight);
	}

	/**
	 * Charge la grille du tableau des scores
	 */
	private void loadStatsGrid() {
		statsGrid = new BackdropRenderer(new Sprite[] { 
				Assets.gameAtlas.createSprite("endmatchstats-0-0"), 
				Assets.gameAtlas.createSprite("endmatchstats-1-0"),
				Assets.gameAtlas.createSprite("endmatchstats-2-0"),
				Assets.gameAtlas.createSprite("endmatchstats-0-1"),
				Assets.gameAtlas.createSprite("endmatchstats-1-1"),
				Assets.gameAtlas.createSprite("endmatchstats-2-1") });
				
		statsGrid.setSize(screenWidth, screenHeight);
	}

	/**
	 * Méthode qui s'occupe de la gestion de
	 * l'animation des barres de progrès
	 * @param stage tour de l'animation
	 * @param max nombre de tours avant fin
	 */
	private void drawCountdownBars(int stage, int max) {
		// The sprite batch must be ended while the shape renderer draws, and begun again before
		// returning because the caller keeps drawing with it. stage / max runs from 1/22 to 22/22.
		// The upper bar's left edge moves from 0.969 to 0.3125 of the width and the lower bar's
		// from -0.332 to 0.3125. At the last stage both bars span 0.3125 to 0.675 of the width,
		// one above and one below the text.
		Assets.batch.end();
		Assets.shapes.begin(ShapeRenderer.ShapeType.Filled);
		Assets.shapes.setColor(1f, 1f, 1f, 1.0f);
		Assets.shapes.rect((1 - 0.6875f * stage / max) * screenWidth,
				screenHeight * 50 / 80, screenWidth * 29 / 80, screenHeight / 160);
		Assets.shapes.end();
		Assets.shapes.begin(ShapeRenderer.ShapeType.Filled);
		Assets.shapes.setColor(1f, 1f, 1f, 1.0f);
		Assets.shapes.rect((-0.3625f + 0.675f * stage / max) * screenWidth,
				screenHeight * 39 / 80, screenWidth * 29 / 80, screenHeight / 160);
		Assets.shapes.end();
		Assets.batch.begin();
	}

}
