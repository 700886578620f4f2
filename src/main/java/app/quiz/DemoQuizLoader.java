/*
 * Writes a bundled sample quiz into the question database on a background thread, then updates the
 * activity's screens. The constructor builds a progress dialog that cannot be canceled, and
 * onPreExecute shows it. doInBackground opens a transaction on the static QuestionDatabase.db
 * handle, inserts one quiz row and reads back an id, then writes 50 questions; the device's
 * default locale picks a Spanish or an English set. onPostExecute then dismisses the dialog,
 * switches the activity's ViewPager and refreshes the quizzes list. AsyncTask fixes this order:
 * the pre and post steps run on the main thread, and the inserts run between them on a worker
 * thread.
 */
package app.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import java.util.Locale;

/**
 * A one-shot loader: as with any AsyncTask, an instance can be executed only once, so each load
 * needs a new DemoQuizLoader. It keeps a strong reference to the activity for the whole run,
 * because it needs the activity to reach the database in the background and to update views
 * afterwards.
 */
public final class DemoQuizLoader extends AsyncTask<Void, Void, Void> {

    /**
     * The activity supplies the database field used to reach a Context, the viewPager and
     * refreshQuizzesFragment() used after loading, and the Context for the progress dialog.
     */
    public final MainActivity activity;
    /**
     * Created once per loader, shown in onPreExecute and dismissed in onPostExecute. That is the
     * only dismiss call in this class, and cancelation is turned off, so the dialog stays up for
     * the whole load.
     */
    public final ProgressDialog progressDialog;

    /**
     * Only stores the activity and builds the dialog. Nothing is shown or written until execute()
     * starts the task, so constructing a loader has no visible effect.
     */
    public DemoQuizLoader(MainActivity activity) {
        super();

        this.activity = activity;
        // The dialog is bound to the activity passed in, so it appears over that activity's window
        // when shown and needs the activity to still be alive at that point.
        this.progressDialog = new ProgressDialog(this.activity);
    }

    /**
     * Runs on the main thread before doInBackground starts, so the dialog is already on screen
     * while the inserts run.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        // The message comes from the loading string resource, so its language follows Android's
        // resource selection for the device.
        progressDialog.setMessage(activity.getString(R.string.loading));
        // With cancelation off, the back key cannot close the dialog. That leaves onPostExecute as
        // the one place it goes away, after the inserts have finished.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on a worker thread and must not touch views. The whole body is a single database
     * transaction, and whether it commits depends on reaching setTransactionSuccessful at the end.
     * Every insert passes the same two ids, so all 50 questions are written against the one quiz
     * row created first.
     */
    @Override
    public final Void doInBackground(Void... params) {
        // All inserts below go through static calls on QuestionDatabase and its static db handle,
        // not through this local reference; the local is used only to reach the Context for the
        // localized quiz name.
        QuestionDatabase database = activity.database;
        // Opening the transaction before the first insert makes the quiz row and every question
        // one unit. Under the begin/setSuccessful/end transaction calls used here, all the writes
        // commit together at endTransaction, or all roll back together if setTransactionSuccessful
        // was never reached.
        QuestionDatabase.db.beginTransaction();
        String language;
        // Both branches below assign all three variables. Java's definite-assignment rule needs
        // that before the shared insert after the if/else can read them.
        String sport1, sport2, sport3;

        // Passed unchanged as the first argument to insertQuiz and to every saveQuestion call. It
        // is a separate value from quizId, which comes back from the database.
        final int DEMO_QUIZ_ID = -1;

        // The name is looked up as a string resource through the database's Context, so its
        // language follows Android's resource selection. The question set is chosen separately, by
        // the Locale test below, so the two are picked by different mechanisms.
        String DEMO_QUIZ_NAME = database.context.getString(R.string.demo_quiz_name);
        // The quiz row must be inserted before QuestionDatabase.getMaxQuizId() is read, because
        // quizId is taken from it and passed to every question below.
        QuestionDatabase.insertQuiz(DEMO_QUIZ_ID, DEMO_QUIZ_NAME, "Sample Authors", 1, "", 0);
        // quizId holds what getMaxQuizId() returns right after the quiz row is inserted. It is
        // read once, and every later saveQuestion call, including the shared one after the
        // if/else, reuses that single value.
        int quizId = QuestionDatabase.getMaxQuizId();

        // getLanguage() returns only the language part of the default locale, so every Spanish
        // locale takes this branch: es_ES and es_MX both give "es". Any other language falls to
        // the English set, for example en_US giving "en" or fr_FR giving "fr". The lowercase
        // conversion and the assignment to language both happen before equals() runs.
        if ((language = Locale.getDefault().getLanguage().toLowerCase()).equals("es")) {
            // Each call passes 17 arguments in this order: DEMO_QUIZ_ID, quizId, two small ints,
            // the question text, four option strings, six strings that are empty in every call in
            // this file, an explanation text, and a URL or an empty string.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Qué es un labrador retriever?", "Perro", "Gato", "Pájaro", "Caballo", "", "", "", "", "", "", "", "https://i.pinimg.com/736x/7c/8a/ed/7c8aeda56e378273046d1fb0b1126f40--labrador-dogs-black-labrador-retriever.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cuál es la capital de España?", "Madrid", "Valencia", "Sevilla", "Barcelona", "", "", "", "", "", "", "", "https://es.wikipedia.org/wiki/Espa%C3%B1a");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Michael Jackson fue un genio de", "Música", "Magia", "Arte", "Deporte", "", "", "", "", "", "", "", "https://www.youtube.com/watch?v=Zi_XLOBDo_Y");
            // Here the explanation slot holds text and the URL slot is empty. Across the file,
            // rows fill only the URL, only the explanation, both, or neither, so either slot may
            // be an empty string.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Quién descubrió la penicilina?", "Alexander Fleming", "Isaac Newton", "Marie Curie", "Alexander Graham Bell", "", "", "", "", "", "", "Las penicilinas son antibióticos del grupo de los betalactámicos empleados profusamente en el tratamiento de infecciones provocadas por bacterias sensibles.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Washington D. C. es la capital de", "Estados Unidos", "Reino Unido", "Francia", "Rusia", "", "", "", "", "", "", "Washington D. C., oficialmente denominado Distrito de Columbia (District of Columbia), es la capital de los Estados Unidos.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cuál es el símbolo químico del hierro?", "Fe", "F", "I", "Na", "", "", "", "", "", "", "El hierro es un elemento químico de número atómico 26 situado en el grupo 8, periodo 4 de la tabla periódica de los elementos. Su símbolo es Fe (del latín ferrum) y tiene una masa atómica de 55,6 u.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Cristóbal Colón descubrió América en", "1492", "1942", "1542", "1842", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cuántos lados tiene un cubo?", "6", "4", "8", "10", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "La moneda del Reino Unido es", "Libra esterlina", "Euro", "Dólar", "Chelín", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Quién escribió Rebelión en la granja?", "George Orwell", "Ernest Hemingway", "William Shakespeare", "Oscar Wilde", "", "", "", "", "", "", "", "https://es.wikipedia.org/wiki/Rebeli%C3%B3n_en_la_granja");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Quién pintó La Mona Lisa?", "Leonardo da Vinci", "Leonardo DiCaprio", "Vincent van Gogh", "Pablo Picasso", "", "", "", "", "", "", "", "");
            // The third argument varies by row. In this file, rows passing 1 or 2 fill all four
            // option slots, rows passing 3 fill exactly one option slot, and rows passing 4 put
            // only "0" or "1" into the first option slot and leave the other three empty.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "¿Cuántos miembros formaban The Beatles?", "4, cuatro", "", "", "", "", "", "", "", "", "", "The Beatles fue una banda de pop/rock inglesa activa durante la década de 1960, y reconocida como la más exitosa comercialmente y la más alabada por la crítica en la historia de la música popular. Formada en Liverpool, estuvo constituida desde 1962 por John Lennon (guitarra rítmica, vocalista), Paul McCartney (bajo, vocalista), George Harrison (guitarra solista, vocalista) y Ringo Starr (batería, vocalista).", "https://www.youtube.com/watch?v=nJoQbLV2sQU");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "En Star Wars, ¿quién es la madre de Luke Skywalker?", "Padmé Amidala", "Leia Organa", "Rey", "Obi-Wan Kenobi", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "La Segunda Guerra Mundial comenzó en", "1939", "1945", "1940", "1944", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "La Segunda Guerra Mundial terminó en", "1945", "1939", "1940", "1944", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cuál es el océano más grande?", "Pacífico", "Atlántico", "Índico", "Ártico", "", "", "", "", "", "", "", "");
            // Same 17-argument layout as every other row: the first option slot is "0", the next
            // nine strings are empty, and the explanation slot carries text.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Los metales son malos conductores", "0", "", "", "", "", "", "", "", "", "", "Los metales son excelentes conductores de la electricidad y el calor.", "");
            // The argument list continues on the next line; the string there is the 17th argument,
            // the URL slot.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "El sol es un planeta", "0", "", "", "", "", "", "", "", "", "", "El sol es una estrella.",
                    "http://slideplayer.es/slide/4048384/13/images/2/EL+SOL+*+Es+una+estrella.+*+Tiene+mucha+energ%C3%ADa..jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "¿Qué planeta se encuentra entre Marte y Saturno?", "Jupiter, júpiter", "", "", "", "", "", "", "", "", "",
                    "Nuestro Sistema Solar consta de ocho planetas: Mercurio, Venus, Tierra, Marte, Júpiter, Saturno, Urano y Neptuno. Plutón, que hasta 2006 se consideraba un planeta, ha pasado a clasificarse como planeta enano.",
                    "http://www.todoelsistemasolar.com.ar/imagenes/sistema-solar.jpg");
            // The options are literal strings passed in the order written. Nothing in this class
            // reorders them, so any shuffling would have to happen where the questions are read
            // back.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cómo se escribe cinco en números romanos?", "V", "X", "I", "C", "", "", "", "", "", "", "", "https://es.wikipedia.org/wiki/Numeraci%C3%B3n_romana");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "¿Cómo se escribe cincuenta en números romanos?", "", "L", "", "", "", "", "", "", "", "", "", "https://es.wikipedia.org/wiki/Numeraci%C3%B3n_romana");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Calcula: 1 + 2 + 3 + 4", "10", "12", "8", "14", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "Calcula: ((6 x 5) + 11 - 1) / 2", "", "20", "", "", "", "", "", "", "", "", "", "");
            // Rows passing 2 as the third argument pass 2 or 3 as the fourth. Every row passing 1,
            // 3 or 4 passes 1 as the fourth. All four option strings are filled here as usual.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 2, "¿Qué elementos químicos se necesitan para crear una molécula de agua?", "Hidrógeno", "Oxígeno", "Sodio", "El agua es un elemento químico", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "¿Cuántos estados tiene Estados Unidos?", "50, Cincuenta", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Qué color obtienes al mezclar amarillo y azul?", "Verde", "Rojo", "Naranja", "Violeta", "", "", "", "", "", "", "", "http://arteconales.com/wp-content/uploads/2016/06/colores-primarios-tradicionales.png");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Cuáles son las cuatro casas de Hogwarts?", "Gryffindor, Ravenclaw, Hufflepuff, and Slytherin", "Gryffindor, Kingsclaw, Hufflepuff, and Slytherin", "Gryffindor, Huffleclaw, Ravenpuff, and Slytherin", "Gryffindor, Marbleclaw, Pufflepuff, and Slytherin", "", "", "", "", "", "", "", "http://cdn.playbuzz.com/cdn/1eb20cc1-926f-46a8-a02c-aadcf7ad1a97/29fa863d-6076-4a90-8669-c753ee26a55c.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿En qué continente se encuentra Perú?", "Sudamérica", "Norteamérica", "Europa", "África", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Pekín es la capital de", "China", "Japón", "Corea del Norte", "Corea del Sur", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Quién pintó la Capilla Sixtina?", "Miguel Ángel", "Rafael Sanzio", "Caravaggio", "Sandro Botticelli", "", "", "", "", "", "", "",
                    "https://lonelyplanetwpnews.imgix.net/2017/10/GettyImages-726846703.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Qué famoso actor fue Gobernador de California en 2003?", "Arnold Schwarzenegger", "Jean-Claude Van Damme", "Bruce Willis", "Samuel L. Jackson", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Qué grupo sanguíneo es donante universal?", "O-", "O+", "A-", "B+", "", "", "", "", "", "", "", "https://www.tumedico.es/media/image/fotos/63_Foto.png");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "¿Qué grupo sanguíneo es receptor universal?", "AB+", "AB-", "A+", "B-", "", "", "", "", "", "", "", "https://www.tumedico.es/media/image/fotos/63_Foto.png");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "¿Cuál es el símbolo químico del helio?", "", "He", "", "", "", "", "", "", "", "", "", "");
            // The explanation text can be a single short sentence; its length is the only
            // difference from rows that leave it empty.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "La Universidad de Oxford es más antigua que el Imperio Azteca", "1", "", "", "", "", "", "", "", "", "", "La Universidad de Oxford (1249) es más antigua que el Imperio Azteca (1325)", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Los piratas usaban parches en los ojos para ver mejor en la oscuridad", "1", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "El cuerpo humano tarda 7 años en digerir un chicle", "0", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Los pulpos tienen tres corazones", "1", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "La Gran Muralla de China se puede ver a simple vista desde el espacio", "0", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Mi construcción comenzó en 1882 y aún no estoy terminada", "Sagrada Familia", "Big Ben", "Torre Eiffel", "Estatua de la Libertad", "", "", "", "", "", "",
                    "El Templo Expiatorio de la Sagrada Familia, conocido simplemente como la Sagrada Familia, es una basílica católica de Barcelona, diseñada por el arquitecto Antoni Gaudí. Iniciada en 1882, todavía está en construcción.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Me terminaron a tiempo para la Exposición Universal de 1889", "Torre Eiffel", "Sagrada Familia", "Big Ben", "Estatua de la Libertad", "", "", "", "", "", "",
                    "La Torre Eiffel es una torre de hierro de 324 m (1063 pies) de altura, construida en 1889 para la Exposición Universal de París. Mantuvo el título del monumento más alto del mundo durante 41 años.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Fui un regalo del pueblo de francés", "Estatua de la Libertad", "Sagrada Familia", "Torre Eiffel", "Big Ben", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Mi construcción comenzó en 1793 y se terminó en 1812", "Capitolio de los Estados Unidos", "Sagrada Familia", "Torre Eiffel", "Estatua de la Libertad", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Me erigieron después de un incendio", "Big Ben", "Sagrada Familia", "Torre Eiffel", "Estatua de la Libertad", "", "", "", "", "", "",
                    "Después del incendio que destruyó parte del Parlamento en 1835, los británicos erigieron un campanario que alberga La Gran Campana, posteriormente pasó a llamarse Big Ben. No se sabe el origen exacto de este nuevo nombre.",
                    "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Los humanos no pueden respirar y tragar al mismo tiempo", "1", "", "", "", "", "", "", "", "", "", "", "");
            // Same pairing of 2 and 3 as the shared final question, with all four options filled
            // and no explanation or URL.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "Tenemos dos", "Manos", "Ojos", "Orejas", "Ombligos", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "¿Cuáles son bandas de música?", "Red Hot Chili Peppers", "Nirvana", "Incubus", "Nintendo", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 2, "¿Cuáles son mamíferos?", "El ser humano", "El delfín", "El cocodrilo", "El tiburón", "", "", "", "", "", "", "", "");
            // This is the 49th insert in the Spanish branch. Together with the shared insert after
            // the if/else, a Spanish locale ends with 50 questions under quizId.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "¿Cuáles son formas geométricas en 2D?", "Triángulo", "Círculo", "Cuadrado", "Cubo", "", "", "", "", "", "", "",
                    "https://cdn.shopify.com/s/files/1/1247/5011/products/shapes_finished_1024x1024.jpg");
            // Of the shared final question, only the question text and two of its four options
            // differ by language. These variables carry those strings out of the branch.
            sport1 = "¿Qué atletas han ganado al menos una medalla de oro en los Juegos Olímpicos?";
            sport2 = "Rafael Nadal (España)";
            sport3 = "Michael Phelps (Estados Unidos)";
        }
        else {
            // English is the default language.

            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What is a labrador retriever?", "Dog", "Cat", "Bird", "Horse", "", "", "", "", "", "", "", "https://i.pinimg.com/736x/7c/8a/ed/7c8aeda56e378273046d1fb0b1126f40--labrador-dogs-black-labrador-retriever.jpg");
            // The English branch also makes 49 calls, so either language gives 50 questions after
            // the shared insert. The two sets are close translations, but they differ in a few
            // questions and in the order of some rows.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What is the capital city of Spain?", "Madrid", "Valencia", "Sevilla", "Barcelona", "", "", "", "", "", "", "", "https://en.wikipedia.org/wiki/Spain");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Michael Jackson was a genius of", "Music", "Magic", "Art", "Sport", "", "", "", "", "", "", "", "https://www.youtube.com/watch?v=Zi_XLOBDo_Y");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Washington D.C. is the capital of", "United States", "United Kingdom", "France", "Russia", "", "", "", "", "", "",
                    "Washington, D.C., formally the District of Columbia and commonly referred to as Washington, the District, or simply D.C., is the capital of the United States.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Who discovered the penicillin?", "Alexander Fleming", "Isaac Newton", "Marie Curie", "Alexander Graham Bell", "", "", "", "", "", "",
                    "Penicillin (PCN or pen) is a group of antibiotics which include penicillin G (intravenous use), penicillin V (use by mouth), procaine penicillin, and benzathine penicillin (intramuscular use). Penicillin antibiotics were among the first medications to be effective against many bacterial infections caused by staphylococci and streptococci. Penicillins are still widely used today, though many types of bacteria have developed resistance following extensive use.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What is the chemical symbol of iron?", "Fe", "F", "I", "Na", "", "", "", "", "", "",
                    "Iron is a chemical element with symbol Fe (from Latin: ferrum) and atomic number 26. It is a metal in the first transition series.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Christopher Columbus discovered America in", "1492", "1942", "1542", "1842", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "How many sides does a triangle have?", "3", "6", "9", "1", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "The United Kingdom currency is", "Pound sterling", "Euro", "Dollar", "Shilling", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Who wrote Animal farm?", "George Orwell", "Ernest Hemingway", "William Shakespeare", "Oscar Wilde", "", "", "", "", "", "", "", "https://en.wikipedia.org/wiki/Animal_Farm");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Who painted The Mona Lisa?", "Leonardo da Vinci", "Leonardo DiCaprio", "Vincent van Gogh", "Pablo Picasso", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "How many members were The Beatles?", "4, four", "", "", "", "", "", "", "", "", "",
                    "The Beatles were an English rock band formed in Liverpool in 1960. With members John Lennon, Paul McCartney, George Harrison and Ringo Starr, they became widely regarded as the foremost and most influential act of the rock era.", "https://www.youtube.com/watch?v=nJoQbLV2sQU");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "In Star Wars, who is Luke Skywalker's mother?", "Padmé Amidala", "Leia Organa", "Rey", "Obi-Wan Kenobi", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "World War II began in", "1939", "1945", "1940", "1944", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "World War II ended in", "1945", "1939", "1940", "1944", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What is the largest ocean?", "Pacific", "Atlantic", "Indian", "Artic", "", "", "", "", "", "", "", "");
            // The + operators only join three literals into one explanation string, so this is
            // still a single 17-argument call.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Metals are bad conductors", "0", "", "", "", "", "", "", "", "", "",
                    "Metals are good conductors, making them valuable in electrical appliances and for carrying an electric current over a distance with little energy lost. " +
                            "Electrical power grids rely on metal cables to distribute electricity. " +
                            "Home electrical systems, for the most part, are wired with copper wire for its good conducting properties.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "The sun is a planet", "0", "", "", "", "", "", "", "", "", "", "The sun is a star.",
                    "https://image.slidesharecdn.com/sunmoonandplanetsslideshowslideshare-110929132959-phpapp01/95/sun-moon-and-planets-slideshow-22-728.jpg");
            // A row passing 3 may fill both the explanation and the URL slots, the same as rows of
            // the other kinds.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "What planet is between Mars and Saturn?", "Jupiter", "", "", "", "", "", "", "", "", "",
                    "Our solar system has eight planets: Mercury, Venus, Earth, Mars, Jupiter, Saturn, Uranus and Neptune. Pluto, which until 2006 was considered a planet, it's been classified as a dwarf planet.", "http://media.njtamil.com/wp-content/uploads/2011/10/planets.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "How do you write five in Roman numerals?", "V", "X", "I", "C", "", "", "", "", "", "", "", "https://en.wikipedia.org/wiki/Roman_numerals");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "How do you write fifty in Roman numerals?", "", "L", "", "", "", "", "", "", "", "", "", "https://en.wikipedia.org/wiki/Roman_numerals");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Solve: 1 + 2 + 3 + 4", "10", "12", "8", "14", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "Solve: ((6 x 5) + 11 - 1) / 2", "", "20", "", "", "", "", "", "", "", "", "", "");
            // The fourth option is split onto the next line only for length. The argument order is
            // the same as on every other row.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 2, "What chemical elements are needed to create a water molecule?", "Hydrogen", "Oxygen", "Sodium",
                    "Water is a chemical element", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "The United States is made up of how many states?", "50, Fifty", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What color do you get when you mix yellow and blue?", "Green", "Red", "Orange", "Purple", "", "", "", "", "", "", "", "https://i.pinimg.com/736x/ec/18/a2/ec18a2775eb55ab8fc3e528fe3946edd--primary-color-wheel-colour-wheel.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What are the four houses at Hogwarts School?", "Gryffindor, Ravenclaw, Hufflepuff, and Slytherin", "Gryffindor, Kingsclaw, Hufflepuff, and Slytherin", "Gryffindor, Huffleclaw, Ravenpuff, and Slytherin", "Gryffindor, Marbleclaw, Pufflepuff, and Slytherin", "", "", "", "", "", "", "", "http://cdn.playbuzz.com/cdn/1eb20cc1-926f-46a8-a02c-aadcf7ad1a97/29fa863d-6076-4a90-8669-c753ee26a55c.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Peru is a country located on which continent?", "South America", "North America", "Europe", "Africa", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Beijing is the capital city of", "China", "Japan", "North Korea", "South Korea", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "Who painted the Sistine Chapel?", "Michelangelo", "Rafael Sanzio", "Caravaggio", "Sandro Botticelli", "", "", "", "", "", "", "", "https://lonelyplanetwpnews.imgix.net/2017/10/GettyImages-726846703.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What famous actor became Governor of California in 2003?", "Arnold Schwarzenegger", "Jean-Claude Van Damme", "Bruce Willis", "Samuel L. Jackson", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What blood type do you need to be a universal donor?", "O-", "O+", "A-", "B+", "", "", "", "", "", "", "", "http://nybloodcenter.org/media/filer_public/2015/07/27/blood-types-chart-655px.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "What blood type do you need to be a universal acceptor?", "AB+", "AB-", "A+", "B-", "", "", "", "", "", "", "", "http://nybloodcenter.org/media/filer_public/2015/07/27/blood-types-chart-655px.jpg");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 3, 1, "What is the chemical symbol of helium?", "", "He", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Oxford University is older than the Aztec Empire", "1", "", "", "", "", "", "", "", "", "", "Oxford University (1249) is older than the Aztec Empire (1325)", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Pirates wore eye patches so they could see better in the dark", "1", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Chewing gum takes seven years for a person to digest", "0", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "An octopus has three hearts", "1", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "The Great Wall of China can be seen with the unaided eye from space", "0", "", "", "", "", "", "", "", "", "", "", "");
            // The question text is joined from two literals with +. The result is one string in
            // the question slot, and the argument count is unchanged.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "My construction began in 1882 " + "and is not yet complete", "Sagrada Familia", "Big Ben", "Eiffel Tower", "Statue of Liberty", "", "", "", "", "", "",
                    "The construction of the Sagrada Familia basilica in Barcelona began in 1882 and is still ongoing. It should be completed in 2026 for the centenary of its architect’s death, Antoni Gaudí.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "I was built in time for the 1889 Universal Exhibition", "Eiffel Tower", "Sagrada Familia", "Big Ben", "Statue of Liberty", "", "", "", "", "", "",
                    "The Eiffel Tower is an iron tower measuring 1063 ft. (324 m) in height, built in 1889 for the Universal Exhibition in Paris. It retained the _title of the world’s tallest monument for 41 years.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "I was a gift from the people of France", "Statue of Liberty", "Sagrada Familia", "Eiffel Tower", "Big Ben", "", "", "", "", "", "",
                    "As a sign of friendship between the two nations, the French people offered the Statue of Liberty to the Americans to celebrate the centenary of the Declaration of Independence of the United States.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "My construction began in 1793 and was completed in 1812", "United States Capitol", "Sagrada Familia", "Eiffel Tower", "Statue of Liberty", "", "", "", "", "", "",
                    "The construction of the US Capitol, a neoclassical style building, began in 1793 and was completed in 1812. Since then, there have been many modifications such as the addition of a larger dome.", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 1, 1, "I was erected after a fire", "Big Ben", "Sagrada Familia", "Eiffel Tower", "Statue of Liberty", "", "", "", "", "", "",
                    "After the fire that destroyed a part of Parliament in 1835, the British erected a bell tower that houses The Great Bell, then renamed Big Ben. We don’t know the exact origin of this new name.", "");
            // Last row passing 4 in this branch. As with the others, only the first option slot is
            // set, here to "1".
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 4, 1, "Humans can't breathe and swallow at the same time", "1", "", "", "", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "We have two", "Hands", "Eyes", "Ears", "Navels", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "What are music bands?", "Red Hot Chili Peppers", "Nirvana", "Incubus", "Nintendo", "", "", "", "", "", "", "", "");
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 2, "What are mammals?", "Human being", "Dolphin", "Crocodile", "Shark", "", "", "", "", "", "", "", "");
            // This is the 49th insert in the English branch. The shared insert after the if/else
            // brings the total to 50.
            QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, "What are 2D shapes?", "Triangle", "Circle", "Square", "Cube", "", "", "", "", "", "", "",
                    "https://cdn.shopify.com/s/files/1/1247/5011/products/shapes_finished_1024x1024.jpg");
            sport1 = "Which athletes have won at least one gold medal at the Olympic Games?";
            sport2 = "Rafael Nadal (Spain)";
            sport3 = "Michael Phelps (United States)";
        }
        // Runs after whichever branch was taken, inside the same open transaction and under the
        // same quizId, so in both languages this question is the last one inserted. The two
        // options that read the same in either language are written inline. The other three
        // strings come from the branch variables.
        QuestionDatabase.saveQuestion(DEMO_QUIZ_ID, quizId, 2, 3, sport1, "Usain Bolt (Jamaica)", sport2, sport3, "Cristiano Ronaldo (Portugal)", "", "", "", "", "", "", "", "");

        // Marks the transaction as successful. Without this call, endTransaction would roll back
        // the quiz row and all 50 questions together.
        QuestionDatabase.db.setTransactionSuccessful();
        // Ends the transaction, committing every write made since beginTransaction because it was
        // marked successful just before.
        QuestionDatabase.db.endTransaction();

        // The result type is Void, so null is the only possible return value; onPostExecute
        // receives it and does not read it.
        return null;
    }

    /**
     * Runs on the main thread after doInBackground returns normally, which happens only after
     * endTransaction. By this point the writes are finished. Under AsyncTask, this step is skipped
     * if the task was canceled.
     */
    @Override
    public final void onPostExecute(Void v) {
        super.onPostExecute(v);

        // Closing the dialog here is its only dismissal. The dialog can't be canceled, so it stays
        // on screen until this line runs.
        progressDialog.dismiss();

        // ViewPager indices start at 0, so 1 selects the second page. The refresh call comes after
        // the commit in doInBackground, so anything it reads from the database can already see the
        // demo quiz.
        activity.viewPager.setCurrentItem(1);
        // Runs after setCurrentItem(1), so the refresh happens with the second page already
        // selected.
        activity.refreshQuizzesFragment();
    }
}
