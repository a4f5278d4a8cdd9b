package torravel.learnjava.activity;

/**
 * Shows a solved paper, the file at the "URL" extra, in the same page view as a lesson topic.
 */
public class DisplayPapersActivity extends DisplayTopicActivity {
}
