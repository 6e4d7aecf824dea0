/*
 * Gives App Inventor apps a non-visible block that evaluates a math expression string and returns
 * the number, plus a read-only property with the bundled parser library's license text. The
 * constructor registers with the form and keeps the container and its context. Each evaluation
 * builds a fresh mXparser Expression, so no parser state carries over between calls and they can
 * come in any order.
 */
package com.cyreza;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;

import org.mariuszgromada.math.mxparser.Expression;

/**
 * The annotations give the designer entry and tell the build to package the mXparser jar, which
 * the Expression function needs at run time.
 */
@DesignerComponent(version = TaifunMath.VERSION,
	description = "Math extension. Version " + TaifunMath.VERSION + "a as of 2017-07-22 for App Inventor version version nb160 and Companion version 2.43.",
	category = ComponentCategory.EXTENSION,
	nonVisible = true,
	iconName = "https://extensions.example/images/icon16.png",
	helpUrl = "https://extensions.example/math.php")
@SimpleObject(external=true)
@UsesLibraries(libraries = "MathParser.org-mXparser-4.1.0.jar")

public class TaifunMath extends AndroidNonvisibleComponent implements Component {

	/**
	 * Tag for the debug log lines written on creation and on each evaluation.
	 */
	private static final String LOG_TAG = "TaifunMath";

	/**
	 * Feeds the designer version and the description text, so both change together.
	 */
	public static final int VERSION = 1;
	
	/**
	 * True only when the hosting form is the live-testing ReplForm, decided once in the
	 * constructor.
	 */
	private boolean isRepl = false;

	private ComponentContainer container;
	private Context context;
	private final Activity activity;

	/**
	 * Called by the App Inventor runtime with the screen's container; super registers this
	 * component with that form.
	 */
	public TaifunMath(ComponentContainer container) {
		super(container.$form());

		// Checks the form field set by the superclass call above, so it must come after super.
		if (form instanceof ReplForm) {
			isRepl = true;
		}

		this.container = container;
		this.context = container.$context();
		// The same context is stored a second time under the Activity type.
		this.activity = container.$context();

		Log.d(LOG_TAG, "TaifunMath Created");
	}

	//Methods

	@SimpleFunction(description = "Parse a mathematical expression and return the result.")
	public double Expression(String expr) {
		// Logs the raw input, so a failing expression can be matched in the debug log to what the
		// block sent.
		Log.d(LOG_TAG, "Expression: " + expr);
		// mXparser parses the string itself, so operator precedence and function names follow that
		// library's grammar.
		Expression e = new Expression(expr);
		// calculate() evaluates the parsed tree; for example "2+3*4" yields 14.0, since
		// multiplication binds tighter. mXparser reports a syntax error as NaN rather than
		// throwing, so blocks get a number either way.
		return e.calculate();
	}
	
	//Properties

	@SimpleProperty(
      description = "Display the license of the mXparser library",
      category = PropertyCategory.BEHAVIOR)
	public String License() {
		// Builds the text by appending one line at a time, each ending in "\n"; the lines
		// appending only "" + "\n" add blank separator lines.
		String lic = "";
		lic = lic + "                      mXparser - version 4.1.0" + "\n";
		lic = lic + "         A flexible mathematical eXpressions parser for JAVA." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "You may use this software under the condition of Simplified BSD License:" + "\n";
		lic = lic + "" + "\n";
		lic = lic + "Copyright 2010-2017 JAN NOWAK. All rights reserved." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "Redistribution and use in source and binary forms, with or without modification, are" + "\n";
		lic = lic + "permitted provided that the following conditions are met:" + "\n";
		lic = lic + "" + "\n";
		lic = lic + "   1. Redistributions of source code must retain the above copyright notice, this list of" + "\n";
		lic = lic + "      conditions and the following disclaimer." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "   2. Redistributions in binary form must reproduce the above copyright notice, this list" + "\n";
		lic = lic + "      of conditions and the following disclaimer in the documentation and/or other materials" + "\n";
		lic = lic + "      provided with the distribution." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "THIS SOFTWARE IS PROVIDED BY JAN NOWAK ``AS IS'' AND ANY EXPRESS OR IMPLIED" + "\n";
		lic = lic + "WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND" + "\n";
		lic = lic + "FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL JAN NOWAK OR" + "\n";
		lic = lic + "CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR" + "\n";
		lic = lic + "CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR" + "\n";
		lic = lic + "SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON" + "\n";
		lic = lic + "ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING" + "\n";
		lic = lic + "NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF" + "\n";
		lic = lic + "ADVISED OF THE POSSIBILITY OF SUCH DAMAGE." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "The views and conclusions contained in the software and documentation are those of the" + "\n";
		lic = lic + "authors and should not be interpreted as representing official policies, either expressed" + "\n";
		lic = lic + "or implied, of JAN NOWAK." + "\n";
		lic = lic + "" + "\n";
		lic = lic + "If you have any questions/bugs feel free to contact:" + "\n";
		lic = lic + "" + "\n";
		lic = lic + "    Jan Nowak" + "\n";
		lic = lic + "    jan.nowak@mail.example" + "\n";
		lic = lic + "    http://jnowak.example/" + "\n";
		lic = lic + "    http://mathparser.org/" + "\n";
		lic = lic + "    http://github.com/jnowak/MathParser.org-mXparser" + "\n";
		lic = lic + "    http://pages.jnowak.example/MathParser.org-mXparser/" + "\n";
		lic = lic + "    http://mxparser.sourceforge.net/" + "\n";
		lic = lic + "    http://bitbucket.org/jnowak/mxparser/" + "\n";
		lic = lic + "    http://mxparser.codeplex.com/" + "\n";
		lic = lic + "    http://sudoku.jnowak.example/" + "\n";
		// A new string is built on every read, and it ends with a newline after its last line.
		return lic;
	}
}
