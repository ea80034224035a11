/*
 * Listener called with the position of a clicked span link.
 */
package test.circle.spannable;

/**
 * 说明：超链点击监听器
 */
public interface ISpanClick {
	public void onClick(int position);
}
