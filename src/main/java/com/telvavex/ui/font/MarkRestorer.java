/*
 * Records where the marks, as ShapingTables.isMark judges them, sit in a string, so that a string
 * of just the base characters can later get those marks back at their old positions.
 */
package com.telvavex.ui.font;

final class MarkRestorer {

	MarkRestorer(ShapingTables helper, String begin) {
		this.helper = helper;

		int markCount = 0;
		int len = begin.length();
		for (int i = 0; i < len; i++) {
			if (ShapingTables.isMark(begin.charAt(i))) {
				markCount++;
			}
		}
		// The arrays are sized by the first counting pass and then filled by the second.
		markIndices = new int[markCount];
		marks = new char[markCount];
		baseIndices = new int[begin.length() - markCount];
		bases = new char[begin.length() - markCount];
		markCount = 0;
		int baseCount = 0;
		for (int i = 0; i < begin.length(); i++) {
			if (ShapingTables.isMark(begin.charAt(i))) {
				markIndices[markCount] = i;
				marks[markCount] = begin.charAt(i);
				markCount++;
			} else {
				baseIndices[baseCount] = i;
				bases[baseCount] = begin.charAt(i);
				baseCount++;
			}
		}
	}

	/**
	 * begin must hold exactly as many characters as there were bases: with "aXb" and X a mark,
	 * restore("cd") places c at 0, d at 2 and X at 1, giving "cXd".
	 */
	final String restore(String begin) {
		char[] positioned = new char[begin.length() + marks.length];
		for (int i = 0; i < baseIndices.length; i++) {
			positioned[baseIndices[i]] = begin.charAt(i);
		}
		for (int i = 0; i < markIndices.length; i++) {
			positioned[markIndices[i]] = marks[i];
		}
		String end = new String(positioned);
		return end;
	}

	final ShapingTables helper;
	int[] markIndices;
	char[] marks;
	int[] baseIndices;
	char[] bases;

}
