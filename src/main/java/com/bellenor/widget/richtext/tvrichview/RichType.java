/*
 * Source formats for rich text: HTML or Markdown.
 */
package com.bellenor.widget.richtext.tvrichview;

/**
 * <p> 文本类型枚举</p>
 */

public enum RichType {
    html,
    markdown
}
