package ebml;

/**
 * An EBML element reader, fed by an ExtractorInput and reporting to an EbmlProcessor.
 */
public interface ElementListener {
}
