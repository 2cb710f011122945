// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A screen or a control on it, placed by line and column in cells (from 1).
package com.iscobol.gui.server;

import com.iscobol.types.CobolVar;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseGUIControl {
    final String name;
    final BaseGUIControl screen;
    final List<BaseGUIControl> controls = new ArrayList<>();
    final Map<String, CobolVar> props = new HashMap<>();
    float line = 1, column = 1, lines = 1, columns = 1;
    String title = "";
    CobolVar font;

    BaseGUIControl(String name, BaseGUIControl screen) {
        this.name = name;
        this.screen = screen;
    }

    /** The Swing component that shows this control in a window. */
    Component makeComponent(CobolGUIWindow window) {
        throw new UnsupportedOperationException(name + " is a screen, not a control");
    }

    public BaseGUIControl setStyle(String style) {
        return this;
    }

    public BaseGUIControl setPrompt(boolean prompt) {
        return this;
    }

    public BaseGUIControl setLinesInCell(boolean cells) {
        return this;
    }

    public BaseGUIControl setSizesInCell(boolean cells) {
        return this;
    }

    public BaseGUIControl setId(float id) {
        return this;
    }

    public BaseGUIControl setSize(float lines, float columns) {
        this.lines = lines;
        this.columns = columns;
        return this;
    }

    public BaseGUIControl setAtLine(float line) {
        this.line = line;
        return this;
    }

    public BaseGUIControl setAtColumn(float column) {
        this.column = column;
        return this;
    }

    public BaseGUIControl setTitle(CobolVar title) {
        this.title = title.toString().stripTrailing();
        return this;
    }

    public BaseGUIControl setProp(String property, CobolVar value) {
        props.put(property, value);
        return this;
    }

    public BaseGUIControl setFont(CobolVar fontHandle) {
        this.font = fontHandle;
        return this;
    }

    /** The declaration is complete: a control joins its screen. */
    public BaseGUIControl endDeclaration() {
        if (screen != null) {
            screen.controls.add(this);
        }
        return this;
    }

    Font font(CobolGUIWindow window) {
        return font == null ? window.font : ScrFactory.getGUIEnviroment().font(font);
    }
}
