package com.sytera.translations;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide language tables. loadLanguages must run before any lookup, or the map is null.
 */
public class AVTranslation {

	private static Map<String, Map<String, String>> s_Translations;
	private static String s_Language = "English";



	/**
	 * 
	 * Loads the languages and their translations from a comma separated file
	 * 
	 * @param languageFileLocation location of the languages file
	 * 
	 * 
	 */
	public static void loadLanguages(String languageFileLocation) {

		// Newlines become commas, so the file is read as one flat list of cells. Removing CR
		// handles CRLF files. A cell containing a comma splits in two.
		String []values = Gdx.files.internal(languageFileLocation).readString().replace("\n", ",").replace("\r", "").split(",");

		boolean inKeys = true;
		String key = "";
		s_Translations = new HashMap<String, Map<String, String>>();
		ArrayList<Map<String, String>> langTemp = new ArrayList<Map<String,String>>();

		int currentLanguage = -1;
		// Starts at 1 to skip the first header cell.
		for(int i = 1; i < values.length; i++) {
			if(inKeys) {
				// Header cells before the one containing "Localised" are language names in column
				// order.
				if(values[i].contains("Localised")) {
					inKeys = false;
					currentLanguage = 0;
					// The next N cells, one per language, are stored under the key "Localised".
					key = "Localised";
				}else {
					String languageName = values[i];
					Map<String, String> lang = new HashMap<String, String>();
					s_Translations.put(languageName, lang);
					langTemp.add(lang);
				}

			}else {
				if(currentLanguage == -1) {
					key = values[i];
					currentLanguage = 0;
				}else {
					// After that, each row is a key followed by one value per language. A short
					// row shifts every later cell.
					langTemp.get(currentLanguage).put(key, values[i]);
					currentLanguage++;
					if(currentLanguage>= langTemp.size()) {
						currentLanguage = -1;
					}
				}
			}
		}

	}

	/**
	 * 
	 * Sets current language
	 * 
	 * @param language language to be set to
	 * 
	 */

	public static void setLanguage(String language) {
		s_Language = language;

	}

	/**
	 * 
	 * Checks to see if the Language has been loaded
	 * 
	 * @param language language to be checked
	 * 
	 */
	public static boolean hasLoadedLanguage(String language) {
		return (s_Translations.get(language) != null);
	}


	/**
	 * 
	 * Gets Translations from the current language
	 * 
	 * @param localisationKey The key of the translation
	 * 
	 */
	public static String getTranslation(String localisationKey) {
		// An unloaded language throws, and a missing key returns null.
		return s_Translations.get(s_Language).get(localisationKey);
	}

	/**
	 * 
	 * Gets Translations from the specified language
	 * 
	 * @param localisationKey The key of the translation
	 * 
	 * @param language The specified language for the translation
	 * 
	 */


	public static String getTranslation(String language, String localisationKey) {
		return  s_Translations.get(language).get(localisationKey);
	}

	/**
	 * 
	 * Gets Translations from the current language, replaces the placeholders {0}, {1}, ... in the Translation with the strings specified
	 * 
	 * @param localisationKey The key of the translation
	 * 
	 * @param strings The strings to insert into the translation
	 * 
	 */

	public static String getTranslation(String localisationKey, String []strings) {

		String newTranslation = s_Translations.get(s_Language).get(localisationKey);
		for(int i = 0; i < strings.length; i++) {
			// "Hi {0}" with ["you"] becomes "Hi you". A missing key throws here.
			newTranslation = newTranslation.replace("{" +i + "}", strings[i]);
		}
		return newTranslation;
	}
}
