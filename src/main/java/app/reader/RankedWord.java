/*
 * Dictionary entry that sorts by rank, lower first, and falls back to WordEntry ordering when
 * ranks tie.
 */
package app.reader;

import app.wordlist.WordEntry;

/**
 * @noinspection ALL
 */
public class RankedWord extends WordEntry {
	int rank;

	@Override
	public int compareTo(WordEntry another) {
		int otherRank = ((RankedWord) another).rank;
		if (rank > otherRank) {
			return 1;
		}
		if (rank < otherRank) {
			return -1;
		}

		return super.compareTo(another);
	}
}
