package blob.analysis;

import blob.routing.SidechainSource;

/**
 * The parameter ids of a dynamics block's level analyzer, which feeds its sidechain.
 */
public interface AnalyzerParams extends SidechainSource {
}
