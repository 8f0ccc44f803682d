/*
 * Picks the highest-scoring entry from RequestTicker.CURRENT_REQUESTS. The score adds a priority
 * weight, the requested amount and a bonus for tool names.
 */
package de.sytezo.core;

// Diese Klasse analysiert die Requests.
// Der wichtigste Request wird anhand einer Punktzahl ausgewählt.

public class RequestAnalyzer {

    public static CreateRequest getMostImportantRequest() {
        CreateRequest bestRequest = null;
        int bestScore = -1;

        for (CreateRequest req : RequestTicker.CURRENT_REQUESTS) {
            int score = calculateScore(req);

            // The strict comparison keeps the first of several equally scored requests, and an
            // empty list returns null.
            if (score > bestScore) {
                bestScore = score;
                bestRequest = req;
            }
        }

        return bestRequest;
    }

    /**
     * Example: a CRITICAL "Iron Pickaxe" request for 5 scores 1000 + 5 + 300 = 1305, while a
     * NORMAL request for 1000 stone scores 1100.
     */
    private static int calculateScore(CreateRequest req) {
        int score = 0;

        // Priority is the main factor
        switch (req.getPriority()) {
            case CRITICAL -> score += 1000;
            case HIGH -> score += 500;
            case NORMAL -> score += 100;
            case LOW -> score += 10;
        }

        // Bigger requests are more important
        score += req.getCount();

        // tools are more important
        String name = req.getItemName().toLowerCase();

        // Matching runs on the lower-cased item name, and a name containing several of these words
        // still gets the bonus only once.
        if (name.contains("pickaxe") || name.contains("axe") || name.contains("shovel")) {
            score += 300;
        }

        return score;
    }
}
