package com.telvavex.ui.font;

/**
 * Reshapes Persian/Arabic text into presentation forms: each letter takes its isolated, final,
 * initial or medial form by whether it joins the letters before and after it. Marks (harakat)
 * are set aside while shaping and put back at their places afterwards.
 */
final class ShapingTables {

	/**
	 * One row per letter: the letter, then its isolated, final, initial and medial forms. Letters
	 * that never join the following letter have only the first two forms.
	 */
	static final char[][] letterForms = {
			{ '\u0621', '\uFE80' }, // hamza
			{ '\u0622', '\uFE81', '\uFE82' }, // alef with madda above
			{ '\u0623', '\uFE83', '\uFE84' }, // alef with hamza above
			{ '\u0624', '\uFE85', '\uFE86' }, // waw with hamza above
			{ '\u0625', '\uFE87', '\uFE88' }, // alef with hamza below
			{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' }, // yeh with hamza above
			{ '\u0627', '\uFE8D', '\uFE8E' }, // alef
			{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' }, // beh
			{ '\u0629', '\uFE93', '\uFE94' }, // teh marbuta
			{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' }, // teh
			{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' }, // theh
			{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' }, // jeem
			{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' }, // hah
			{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' }, // khah
			{ '\u062F', '\uFEA9', '\uFEAA' }, // dal
			{ '\u0630', '\uFEAB', '\uFEAC' }, // thal
			{ '\u0631', '\uFEAD', '\uFEAE' }, // reh
			{ '\u0632', '\uFEAF', '\uFEB0' }, // zain
			{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' }, // seen
			{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' }, // sheen
			{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' }, // sad
			{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' }, // dad
			{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' }, // tah
			{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' }, // zah
			{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' }, // ain
			{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' }, // ghain
			{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' }, // feh
			{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' }, // qaf
			{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' }, // kaf
			{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' }, // lam
			{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' }, // meem
			{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' }, // noon
			{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' }, // heh
			{ '\u0648', '\uFEED', '\uFEEE' }, // waw
			{ '\u0649', '\uFEEF', '\uFEF0', '\uFBE8', '\uFBE9' }, // alef maksura
			{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' }, // yeh
			{ '\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59' }, // peh
			{ '\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D' }, // tcheh
			{ '\u0698', '\uFB8A', '\uFB8B' }, // jeh
			{ '\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91' }, // keheh
			{ '\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95' }, // gaf
			{ '\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF' }, // farsi yeh
			{ '\u0640', '\u0640', '\u0640', '\u0640', '\u0640' } // tatweel
	};

	/** Other characters of the script: marks, digits, punctuation and the zero-width non-joiner. */
	static final char[] otherChars = { '\u064B', '\u064C', '\u064D', '\u064E', '\u064F', '\u0650', '\u0651',
			'\u0652', '\u0653', '\u0654', '\u0655', '\u0670', '\u060C', '\u061B', '\u061F', '\u066A', '\u066B',
			'\u066C', '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668',
			'\u0669', '\u06F0', '\u06F1', '\u06F2', '\u06F3', '\u06F4', '\u06F5', '\u06F6', '\u06F7', '\u06F8',
			'\u06F9', '\u200C' };

	private static final int ISOLATED = 1, FINAL = 2, INITIAL = 3, MEDIAL = 4;

	private final String text;

	ShapingTables(String text) {
		this.text = text;
	}

	static boolean isMark(char c) {
		return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
	}

	private static char[] formsOf(char c) {
		for (char[] row : letterForms) {
			if (row[0] == c) {
				return row;
			}
		}
		return null;
	}

	/** Whether the letter joins the one after it (has initial and medial forms). */
	private static boolean joinsNext(char[] forms) {
		return forms != null && forms.length > INITIAL;
	}

	/** Whether the letter joins the one before it (has a final form). */
	private static boolean joinsPrevious(char[] forms) {
		return forms != null && forms.length > FINAL;
	}

	String reshape() {
		MarkRestorer marks = new MarkRestorer(this, text);
		char[] bases = marks.bases;
		char[] shaped = new char[bases.length];
		for (int i = 0; i < bases.length; i++) {
			char[] forms = formsOf(bases[i]);
			if (forms == null) {
				shaped[i] = bases[i];
				continue;
			}
			boolean fromPrevious = i > 0 && joinsNext(formsOf(bases[i - 1]));
			boolean toNext = joinsNext(forms) && i + 1 < bases.length && joinsPrevious(formsOf(bases[i + 1]));
			int form = fromPrevious ? (toNext ? MEDIAL : FINAL) : (toNext ? INITIAL : ISOLATED);
			shaped[i] = forms[Math.min(form, forms.length - 1)];
		}
		return marks.restore(new String(shaped));
	}
}
