/*
 * Parses one message at a time: parseMessage resets type, key and url and then sets them, and the
 * getters report the most recent parse until the next one. The expression list must be set
 * beforehand to get types 1 and 2; without it, only images are recognised.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a chat message's content: "[key]" of a known expression is an emoji (type 1), "[name]"
 * an emoji by its name (type 2), "[img:url]" an image (type 3), anything else text (type 0).
 */
public class LPChatMessageParser {
    /**
     * Anchored and greedy: the whole trimmed content must sit inside one outer pair of brackets,
     * so "[a][b]" yields the inner text "a][b" and "[]" matches nothing.
     */
    private static final Pattern BRACKET = Pattern.compile("^\\[(.+)]$");
    private List<LPExpressionModel> expressions;
    private int type;
    private String key;
    private String url;

    public void setExpressions(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    public void parseMessage(String content) {
        type = 0;
        key = null;
        url = null;
        if (content == null) return;
        Matcher m = BRACKET.matcher(content.trim());
        if (!m.matches()) return;
        String inner = m.group(1);
        if (inner.startsWith("img:")) {
            type = 3;
            // Example: "[img:cat.png]" gives type 3 and url "cat.png" without consulting the
            // expressions.
            url = inner.substring(4);
            return;
        }
        if (expressions == null) return;
        // The first expression in list order wins. Within one expression the key is tried before
        // the name, and a name match still returns that expression's key and url.
        for (LPExpressionModel expression : expressions) {
            if (inner.equals(expression.key)) {
                type = 1;
            } else if (inner.equals(expression.name)) {
                type = 2;
            } else {
                continue;
            }
            key = expression.key;
            url = expression.url;
            return;
        }
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
