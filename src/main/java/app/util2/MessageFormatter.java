/*
 * Builds a message by replacing each %s in a template with the next argument's string form and
 * appending any surplus arguments in brackets.
 */
package app.util2;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class MessageFormatter {

    public static String format(
            @CheckForNull String template, @CheckForNull Object... args) {

        // i counts the arguments already placed, shared by the substitution loop and the surplus
        // section.
        int i = 0;
        // Each argument is replaced in place in args by its string, and a null becomes "null", so
        // the caller's array holds strings afterwards.
        for (int j = 0; j < args.length; j++) {
            Object arg = args[j];
            String member;
            if (arg == null) {
                member = "null";
            } else {
                try {
                    member = arg.toString();
                } catch (Exception e) {
                    String className = arg.getClass().getName();
                    String identityHashCode =
                            Integer.toHexString(System.identityHashCode(arg));
                    member = (new StringBuilder(
                            1 + className.length() + String.valueOf(identityHashCode).length()))
                            .append(className).append('@').append(identityHashCode).toString();

                    Logger.getLogger("com.google.common.base.Strings").log(
                            Level.WARNING, (new StringBuilder(
                                    25 + String.valueOf(member).length())).append(
                                    "Exception during lenientFormat for ").append(member).toString(), e);
                    String exceptionName = e.getClass().getName();
                    member = (new StringBuilder(
                            9 + String.valueOf(member).length() + exceptionName.length())).append(
                            "<").append(member).append(" threw ").append(exceptionName).append(">").toString();
                }
            }
            args[j] = member;
        }

        // The capacity assumes about 16 characters per argument and only sizes the buffer.
        StringBuilder builder = new StringBuilder(
                template.length() + (16 * args.length));
        int templateStart = 0;
        // Placeholders are filled left to right; %s markers beyond the argument count stay
        // literal, e.g. format("%s + %s", 1) gives "1 + %s".
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // arguments left over without a placeholder go in square brackets
        if (i < args.length) {
            // e.g. format("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
