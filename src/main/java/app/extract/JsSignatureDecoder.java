/*
 * Runs a JavaScript source in an embedded Rhino interpreter and calls one of its top-level
 * functions by name with a single string argument, returning the result as a string, or an empty
 * string when the function returns null.
 */
package app.extract;

import java.util.Objects;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class JsSignatureDecoder {

    public static String evaluateSignature(final String playerJs, final String sourceName,
                                           final String mainFunctionName, final String signature) throws Exception {
        Context context = Context.enter();
        // Level -1 makes Rhino interpret the script instead of generating bytecode.
        context.setOptimizationLevel(-1);
        Object result;
        try {
            ScriptableObject scope = context.initSafeStandardObjects();

            context.evaluateString(scope, playerJs, sourceName, 1, null);

            Function deobfuscateFunction = (Function) scope.get(mainFunctionName, scope);
            result = deobfuscateFunction.call(context, scope, scope, new Object[]{signature});

        } catch (Exception e) {
            throw new Exception("Could not get deobfuscate signature", e);
        } finally {
            Context.exit();
        }
        return Objects.toString(result, "");
    }
}
