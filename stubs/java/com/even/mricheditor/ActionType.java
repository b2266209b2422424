// Stand-in for com.even.mricheditor.ActionType (MRichEditor library): the text styles the editor
// page (assets/richEditor.html) reports for the text at the cursor.
package com.even.mricheditor;

public enum ActionType {
    BOLD, ITALIC, UNDERLINE, STRIKETHROUGH
}
