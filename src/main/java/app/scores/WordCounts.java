/*
 * Words counted per score: green 1, yellow 2, red 3.
 */
package app.scores;

public class WordCounts
{
	public int greenCount;
	public int yellowCount;
	public int redCount;
}
