/*
 * Single callback; EvaluationWindow calls it with the rating as a string, then the typed text.
 */
package com.alleto.haoyue.intf;

public interface SaveEvaluationListener {
	 public void saveEvaluation(String evaluation,String content);
}
