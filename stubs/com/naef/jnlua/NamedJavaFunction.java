// Stand-in for JNLua's NamedJavaFunction: a Java function registered under a name.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {

    String getName();
}
