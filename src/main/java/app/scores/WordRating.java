/*
 * Word entry with its score, rating count and last rating time.
 */
package app.scores;

import app.wordlist.WordEntry;

import java.util.Date;

public class WordRating extends WordEntry
{
	public int score;
	public int count;
	public Date lastDate;
}
