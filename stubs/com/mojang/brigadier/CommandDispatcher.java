// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: parses space-separated words against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    /**
     * Holds the registered builders themselves, whereas Brigadier's register builds a node tree,
     * so here children added after registering still take effect.
     */
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing, where Brigadier's register returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }
    public boolean hasCommand(String literal) { return roots.stream().anyMatch(root -> root instanceof LiteralArgumentBuilder<?> command && command.getLiteral().equals(literal)); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Input is split on spaces only, so quoted strings are not understood as they are in
        // Brigadier.
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), roots, arguments);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last, partly typed word of the input. */
    @SuppressWarnings("unchecked")
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw string and returns a plain list at once, unlike Brigadier's version, which
        // takes ParseResults and returns a CompletableFuture of Suggestions.
        int space = input.lastIndexOf(' ');
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = space < 0 ? roots : walk(input.substring(0, space).trim().split(" +"), roots, arguments).getArguments();
        String typed = input.substring(space + 1);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(typed)) suggestions.add(literal.getLiteral());
            // The provider gets an empty SuggestionsBuilder rather than the typed text and start
            // offset Brigadier passes, and its results are not filtered by the prefix.
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null)
                suggestions.addAll(((RequiredArgumentBuilder<S, ?>) argument).getSuggestionsProvider().getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder()).join().getList());
        }
        return suggestions;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, List<ArgumentBuilder<S, ?>> children, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> match = null;
            for (ArgumentBuilder<S, ?> child : children)
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) { match = child; break; }
            if (match == null)
                for (ArgumentBuilder<S, ?> child : children)
                    if (child instanceof RequiredArgumentBuilder<?, ?> argument) { arguments.put(argument.getName(), argument.getType().parse(word)); match = child; break; }
            if (match == null) throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
            node = match;
            children = match.getArguments();
        }
        return node;
    }
}
