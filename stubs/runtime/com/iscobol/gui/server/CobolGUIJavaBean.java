// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A java-bean control: an instance of its CLSID class, whose methods the program
// calls by name.
package com.iscobol.gui.server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JPanel;

public class CobolGUIJavaBean extends BaseGUIControl {
    private Component bean;

    CobolGUIJavaBean(String name, BaseGUIControl screen) {
        super(name, screen);
    }

    @Override
    Component makeComponent(CobolGUIWindow window) {
        try {
            bean = (Component) Class.forName(props.get("CLSID").toString().trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("java bean " + name, e);
        }
        bean.setFont(font(window));
        if (bean instanceof JPanel) {
            // A panel bean is the control's whole area: what the program adds to it fills it.
            ((JPanel) bean).setLayout(new BorderLayout());
        }
        return bean;
    }

    /** Calls the bean's public method of that name that takes the argument, then lays it out again. */
    public Object callMethod(String method, Object arg) {
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(arg)) {
                Object[] result = new Object[1];
                CobolGUIEnvironment.onEdt(() -> {
                    try {
                        result[0] = m.invoke(bean, arg);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    bean.revalidate();
                    bean.repaint();
                });
                return result[0];
            }
        }
        throw new IllegalArgumentException("no method " + method + " of " + bean.getClass().getName() + " takes " + arg);
    }
}
