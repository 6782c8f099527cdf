/*
 * Keeps the player's progress in a local save.bin file and mirrors it in static Assets fields.
 * Every write builds a nine-value array (rank, terrainId, coins, then the best scores for maps 1
 * to 6), joins it with dots through formatScores and passes it through substituteChars with the
 * two alphabets. loadSave passes the alphabets in the other order, and parseScores splits the text
 * back into Assets. saveProgress validates a finished game, stores it, updates Assets and then
 * calls reportAchievements, which sends achievements and leaderboard scores through
 * Assets.platform.
 */
package com.cynemex.blackball.save;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.cynemex.blackball.match.Assets;

import java.util.Date;

/**
 * Save, load progress and update scores
 */
public class SaveManager {
	
	/**
	 * Returns false and writes nothing when isValidResult rejects the game. coins is stored as the
	 * new total, while wonCoins is used only for validation and achievement increments. map must
	 * be 1 to 6, and map + 2 picks its best slot: for example, map 3 gives index 5, which is
	 * map3Best.
	 */
	public static boolean saveProgress (int map, int score, int coins, int wonCoins, long time)
	{
		boolean saved = true;
		
		int scores[] = new int[]{Assets.rank, Assets.terrainId, Assets.coins, Assets.map1Best, Assets.map2Best, Assets.map3Best, Assets.map4Best, Assets.map5Best, Assets.map6Best};
		
		if (isValidResult(score, wonCoins))
		{
			scores[1] = map;
			scores[2] = coins;
			
			if (score > scores[map + 2])
			{
				scores[map + 2] = score;
			}
			
			// The file is written before Assets changes. The array already holds the new
			// terrainId, coins and best score, so the file and memory end up equal.
			String str = formatScores(scores);
			FileHandle fichier = Gdx.files.local("save.bin");
			fichier.writeString(substituteChars(str, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.", 
					"UJ8IZO2BKYR5NTALC6P9HM.G4XF1V0E3QD7SW"), false);
			
			Assets.terrainId = map;
			Assets.coins = coins;
			
			// The same higher-only rule as for the array, applied to the Assets field; a lower
			// score leaves the best unchanged.
			switch (map) {
			case 1:
				if (score > Assets.map1Best)
				{
					Assets.map1Best = score;
				}
				break;
				
			case 2:
				if (score > Assets.map2Best)
				{
					Assets.map2Best = score;
				}
				break;
				
			case 3:
				if (score > Assets.map3Best)
				{
					Assets.map3Best = score;
				}
				break;
				
			case 4:
				if (score > Assets.map4Best)
				{
					Assets.map4Best = score;
				}
				break;
				
			case 5:
				if (score > Assets.map5Best)
				{
					Assets.map5Best = score;
				}
				break;
				
			case 6:
				if (score > Assets.map6Best)
				{
					Assets.map6Best = score;
				}
				break;

			default:
				break;
			}
			
			// This runs after Assets.coins and the map best have been updated, because
			// reportAchievements reads those fields.
			reportAchievements(score, wonCoins, map, time);
		}
		else
		{
			saved = false;
		}
		
		return saved;
	}

	
	/**
	 * Writes rank 1 with every other value unchanged, then sets Assets.rank. The launcher calls
	 * this on a connection while rank is 0.
	 */
	public static void resetSave ()
	{
		int scores[] = new int[]{1, Assets.terrainId, Assets.coins, Assets.map1Best, Assets.map2Best, Assets.map3Best, Assets.map4Best, Assets.map5Best, Assets.map6Best};
		String str = formatScores(scores);
		FileHandle fichier = Gdx.files.local("save.bin");
		fichier.writeString(substituteChars(str, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.", 
				"UJ8IZO2BKYR5NTALC6P9HM.G4XF1V0E3QD7SW"), false);
		Assets.rank = 1;
	}

	
	/**
	 * Writes the current Assets values as they stand, with no validation and no achievements.
	 */
	public static void persistState ()
	{
		int scores[] = new int[]{Assets.rank, Assets.terrainId, Assets.coins, Assets.map1Best, Assets.map2Best, Assets.map3Best, Assets.map4Best, Assets.map5Best, Assets.map6Best};
		String str = formatScores(scores);
		FileHandle fichier = Gdx.files.local("save.bin");
		fichier.writeString(substituteChars(str, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.", 
				"UJ8IZO2BKYR5NTALC6P9HM.G4XF1V0E3QD7SW"), false);
	}
	
	
	public static void loadSave ()
	{
		// Loading happens only while the current time in milliseconds is below this constant.
		// Otherwise Assets keeps its values and sign-in is not started from here. isValidResult
		// uses the same constant.
		if (new Date().getTime() < 9446249601000l)
		{
			// This default is used when save.bin is missing or cannot be read: rank 0, terrain 1
			// and every other value 0.
			String str = "0.1.0.0.0.0.0.0.0";
			
			try {
				FileHandle fichier = Gdx.files.local("save.bin");
				
				if (fichier.exists())
				{
					// Any exception while reading or translating is swallowed before str is
					// reassigned, so the default string is parsed instead.
					str = substituteChars(new String(fichier.readBytes()), 
							"UJ8IZO2BKYR5NTALC6P9HM.G4XF1V0E3QD7SW", 
							"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.");
					
				}
				else
				{
					str = "0.1.0.0.0.0.0.0.0";
				}
			} catch (Exception e) {}
			
			int[] scores = parseScores(str);
			Assets.rank = scores[0];
			Assets.terrainId = scores[1];
			Assets.coins = scores[2];
			Assets.map1Best = scores[3];
			Assets.map2Best = scores[4];
			Assets.map3Best = scores[5];
			Assets.map4Best = scores[6];
			Assets.map5Best = scores[7];
			Assets.map6Best = scores[8];
			
			// Rank 1 is set after the first games connection, so later launches start sign-in.
			if (Assets.rank == 1 && !Assets.platform.isSignedIn())
			{
				Assets.platform.signIn();
			}
		}
	}
	
	
	private static int[] parseScores (String str)
	{
		int s[];
		
		if (str.contains("."))
		{
			s = new int[9];

			int i = 0;
			// Splits on literal dots. Fewer than nine parts leave the rest at 0: for example,
			// "2.3.40" gives 2, 3, 40 and six zeros. Any part that is not a number returns the
			// default array.
			for (String substring : str.split("[.]")) 
			{
				try {
				    s[i] = Integer.valueOf(substring);
				} catch(NumberFormatException e) {
				    e.printStackTrace();
				    return new int[]{0, 1, 0, 0, 0, 0, 0, 0, 0};
				}
				
				++i;
			}
		}
		else
		{
			s = new int[]{0, 1, 0, 0, 0, 0, 0, 0, 0};
		}

		return s;
	}
	
	
	private static String formatScores (int[] scores)
	{
		String str = "";
		for (int score : scores)
		{
			str += String.valueOf(score) + ".";
		}
		
		// Example: 1, 2, 30 builds "1.2.30.", and cutting the trailing dot gives "1.2.30".
		return str.substring(0, str.length() - 1);
	}
	
	
	private static boolean isValidResult (int score, int coin)
	{
		// Example: a score of 10 allows up to 40 won coins, so 41 is rejected, and a score of 0
		// allows no won coins at all.
		if (score > 100 || coin > 4 * score || new Date().getTime() >= 9446249601000l)
		{
			return false;
		}

		return true;
	}
	
	
	private static String substituteChars (String str, String searchChars, String replaceChars) {
		char[]cs = new char[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int index= searchChars.indexOf(ch);
			
			// Each character is replaced by the one at the same index in replaceChars, so the two
			// strings must line up position by position and must contain every input character.
			cs[i] = replaceChars.charAt(index);
		}
		
		return new String(cs);
	}
	
	
	private static void reportAchievements (int score, int wonCoins, int map, long time)
	{
		// The score checks are independent of each other: a score of 12 unlocks the above-3,
		// at-least-5 and at-least-10 achievements.
		if (score > 3)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQAQ");
		}
		
		// Each coin ladder unlocks only the highest tier reached in this call. Example: 650 coins
		// unlocks the 600 tier here and the 500 tier in the next ladder, not the lower tiers.
		if (Assets.coins >= 800)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQBw");
		}
		else if (Assets.coins >= 600)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQBg");
		}
		else if (Assets.coins >= 400)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQBQ");
		}
		else if (Assets.coins >= 200)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQBA");
		}
		else if (Assets.coins >= 100)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQAw");
		}
		
		
		if (Assets.coins >= 700)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQDg");
		}
		else if (Assets.coins >= 500)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQDQ");
		}
		else if (Assets.coins >= 300)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQDA");
		}
		else if (Assets.coins >= 150)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQCw");
		}
		else if (Assets.coins >= 50)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQCg");
		}
		
		if (score >= 5)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQHQ");
		}
		
		if (score >= 10)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQEA");
		}
		
		if (score >= 15)
		{
			Assets.platform.unlockAchievement("CgkIxdSCwKEUEAIQEQ");
		}
		
		// All three increments take wonCoins, and the launcher skips counts of zero or less.
		Assets.platform.incrementAchievement("CgkIxdSCwKEUEAIQEg", wonCoins);
		Assets.platform.incrementAchievement("CgkIxdSCwKEUEAIQEw", wonCoins);
		Assets.platform.incrementAchievement("CgkIxdSCwKEUEAIQFA", wonCoins);
		// The coin total, the played map's stored best (not this game's score) and time go to
		// their leaderboards. A map outside 1 to 6 submits no map score.
		Assets.platform.submitScore("CgkIxdSCwKEUEAIQFQ", Assets.coins);
		
		switch (map) {
		case 1:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQFg", Assets.map1Best);
			break;
			
		case 2:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQFw", Assets.map2Best);
			break;
			
		case 3:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQGA", Assets.map3Best);
			break;
			
		case 4:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQGQ", Assets.map4Best);
			break;
			
		case 5:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQGg", Assets.map5Best);
			break;
			
		case 6:
			Assets.platform.submitScore("CgkIxdSCwKEUEAIQGw", Assets.map6Best);
			break;

		default:
			break;
		}
		
		Assets.platform.submitScore("CgkIxdSCwKEUEAIQHg", time);
	}
}
