/* Stand-in for the score SDK (no score service here): the game only holds a field of this type. */
package jp.maru.scorecenter;

public class ScoreCenter {
}
