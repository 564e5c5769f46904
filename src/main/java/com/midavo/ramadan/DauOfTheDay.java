/*
 * Holds fixed dua texts as public static strings, one English and one Arabic constant per slot,
 * paired by a shared name stem with the suffix _english or _arbic. There are ten stems: 5am, 8am,
 * 10am, 12pm, 1pm, 2pm, 4pm, 7pm, Iftar and 8pm. The fields are not final, so any code can
 * reassign them, and later readers see the change.
 */
package com.midavo.ramadan;

/**
 * Only static fields and no methods, so nothing here picks a text by time or language; callers
 * name the field they want directly.
 */
public class DauOfTheDay {
	
	public static String dau5am_english = "Many thanks to Allah who gave us life after having given us good sleep and (our) final return (on the Day of Qiyaamah (Judgement)) is to Him.";
	public static String dau8am_english = "I intent to keep fast today for the month of Ramadaan";
	public static String dau10am_english = "O Allah, forgive me, have mercy on me, guide me aright and grant me sustenance.";
	/**
	 * The noon pair uses the spelling dua12pm rather than dau12pm in both languages, so references
	 * must match that spelling exactly.
	 */
	public static String dua12pm_english = "May the peace of Allah descend upon you and His Mercy and Blessings.";
	public static String dau1pm_english = "O Allah I beg of you though your infinite mercy which encompasses everything to forgive (all) my sins.";
	public static String dau2pm_english = "O Allah Forgive my sins, make my home accommodating and grant me abundance in my livelihood.";
	
	/**
	 * Built from two literals concatenated at compile time with no separator between the
	 * transliteration and the translation; adding a space or newline changes the shown text.
	 */
	public static String dau4pm_english = "Allahumma In-nee a-toobuilaykaminha la ar-ji-u ilayhaaabada." 
								+ "Translation: O Allah, I repent before You for all my sins and I promise never to return to the same (again).";
	public static String dau7pm_english = "I seek protection from Allah, The Sublime, and I seek the protection of His Merciful Self and of His Eternal Kingdom against the accursed devil.";
	/**
	 * The only stem without a clock time in its name; its partner is dauIftar_arbic.
	 */
	public static String dauIftar_english = "O Allah, I fasted for you and I believe in you and I break my fast with your sustenance.";
	public static String dau8pm_english = "Thirst has vanished, veins have moistened and allah willing, reward(for the fast) is certainly fixed.";
	
	//arabic
	public static String dau5am_arbic = "\u0648\u0625\u0644\u064e\u064a\u0652\u0647\u0650\u0627\u0644\u0646\u064e\u0634\u064f\u0648\u0631\u0645\u064e\u0627\u0623\u0645\u064e\u0627\u062a\u064e\u0646\u064e\u0627 \u0627\u0644\u062d\u064e\u0645\u0652\u062f\u064f\u0644\u0644\u0647\u0627\u0644\u0630\u0650\u064a\u0623\u062d\u0652\u064a\u064e\u0627\u0646\u0627\u0628\u064e\u0639\u0652\u062f\u064e ";
	public static String dau8am_arbic = "\u0648\u064e\u0628\u0650\u0635\u0648\u0652\u0645\u063a\u064e\u062f\u064d\u0646\u064e\u0648\u0652\u064a\u062a\u064f\u0645\u0650\u0646\u0652\u0634\u064e\u0647\u0652\u0631\u0650\u0631\u064e\u0645\u064e\u0636\u0627\u0646";
	public static String dau10am_arbic = "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652\u0644\u0650\u064a\u0648\u064e\u0627\u0631\u0652\u062d\u064e\u0645\u0652\u0646\u0650\u064a\u0648\u064e\u0627\u0647\u0652\u062f\u0650\u0646\u0650\u064a\u0648\u064e\u0627\u0631\u0652\u0632\u064f\u0642\u0652\u0646\u0650\u064a";
	public static String dua12pm_arbic = "\u0627\u0644\u0633\u0651\u064e\u0644\u0627\u0645\u0639\u064e\u0644\u064a\u0643\u064f\u0645\u0648\u0631\u064e\u062d\u0652\u0645\u064e\u0629\u064f\u0627\u0644\u0644\u0651\u0647\u0650\u0648\u0628\u064e\u0631\u064e\u0643\u0627\u062a\u064f\u0647";
	public static String dau1pm_arbic = "\u0627\u0644\u0644\u0647\u0645\u0625\u0646\u0650\u0651\u064a\u0623\u064e\u0633\u0652\u0623\u064e\u0644\u064f\u0643\u064e\u0628\u0650\u0631\u064e\u062d\u0652\u0645\u064e\u062a\u0650\u0643\u064e\u0627\u0644\u064e\u0651\u062a\u064a\u0648\u064e\u0633\u0650\u0639\u064e\u062a\u0652\u0643\u064f\u0644\u064e\u0651\u0634\u064e\u064a\u0652\u0621";
	public static String dau2pm_arbic = "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e\u0627\u063a\u0652\u0641\u0650\u0631\u0652\u0644\u0650\u064a\u0630\u064e\u0646\u0652\u0628\u0650\u064a\u0648\u064e\u0648\u064e\u0633\u0651\u0650\u0639\u0652\u0644\u0650\u064a\u0641\u0650\u064a\u062f\u064e\u0627\u0631\u0650\u064a\u0648\u064e\u0628\u064e\u0627\u0631\u0650\u0643\u0652\u0644\u0650\u064a\u0641\u0650\u064a\u0631\u0650\u0632\u0652\u0642\u0650\u064a";
	public static String dau4pm_arbic = "\u0627\u0644\u0644\u0647\u0645\u0625\u0650\u0646\u0650\u0651\u0649\u0623\u064e\u062a\u064f\u0648\u0628\u064f\u0625\u0650\u0644\u064e\u064a\u0652\u0643\u064e\u0645\u0650\u0646\u0652\u0647\u064e\u0627\u0644\u0627\u064e\u0623\u064e\u0631\u0652\u062c\u0650\u0639\u064f\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u064e\u0627\u0623\u064e\u0628\u064e\u062f\u064b\u0627";
	public static String dau7pm_arbic = "\u0623\u064e\u0639\u064f\u0648\u0630\u064f\u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650\u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u0650\u0648\u064e\u0628\u0650\u0648\u064e\u062c\u0652\u0647\u0650\u0647\u0650\u0627\u0644\u0652\u0643\u064e\u0631\u0650\u064a\u0645\u0650\u0648\u064e\u0633\u064f\u0644\u0652\u0637\u064e\u0627\u0646\u0650\u0647\u0650\u0627\u0644\u0652\u0642\u064e\u062f\u0650\u064a\u0645\u0650\u0645\u0650\u0646\u064e\u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650\u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650";
	/**
	 * Each English and Arabic pair holds independent literals; changing one language's text does
	 * not update its partner.
	 */
	public static String dauIftar_arbic = "\u0623\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651\u0627\u0646\u064a\u0644\u064e\u0643\u064e\u0635\u064f\u0645\u0652\u062a\u064f\u0648\u064e\u0639\u064e\u0644\u064e\u0649\u0631\u0650\u0632\u0652\u0642\u0650\u0643\u064e\u0623\u064e\u0641\u0652\u0637\u064e\u0631\u0652\u062a\u064f";
	/**
	 * Last of the ten Arabic constants. Adding a slot means adding both an _english and an _arbic
	 * field with the same stem to keep the pairing.
	 */
	public static String dau8pm_arbic = "\u0630\u064e\u0647\u064e\u0628\u064e\u0627\u0644\u0638\u064e\u0651\u0645\u064e\u0623\u064f\u0648\u064e\u0627\u0628\u0652\u062a\u064e\u0644\u064e\u0651\u062a\u0650\u0627\u0644\u0652\u0639\u064f\u0631\u064f\u0648\u0642\u064f\u0648\u064e\u062b\u064e\u0628\u064e\u062a\u064e\u0627\u0644\u0652\u0623\u064e\u062c\u0652\u0631\u064f\u0627\u064e\u0646\u0634\u064e\u0627\u0621\u0627\u0644\u0644\u0651\u0647";
	
	
	
	

}
